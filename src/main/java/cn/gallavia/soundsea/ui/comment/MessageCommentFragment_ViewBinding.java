/*
 * Binds the fragment's three view fields by id from the given root view, and ButterKnife's
 * findRequiredViewAsType fails with a message naming the field if any view is missing or has the
 * wrong type. unbind sets the same fields back to null.
 */
package cn.gallavia.soundsea.ui.comment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.widget.MultiStateView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MessageCommentFragment_ViewBinding implements Unbinder {
    private MessageCommentFragment target;

    public MessageCommentFragment_ViewBinding(MessageCommentFragment target, View source) {
        this.target = target;

        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.mult_state_view, "field 'multiStateView'", MultiStateView.class);
        target.mainRv = Utils.findRequiredViewAsType(source, R.id.main_rv, "field 'mainRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MessageCommentFragment target = this.target;
        // target is cleared by the first unbind, so any second call throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.multiStateView = null;
        target.mainRv = null;
        target.refreshLayout = null;
    }
}
