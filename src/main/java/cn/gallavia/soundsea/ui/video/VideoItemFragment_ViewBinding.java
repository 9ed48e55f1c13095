/*
 * Binds a VideoItemFragment's refresh layout and recycler view from its inflated root view, and
 * clears both fields on unbind.
 */
package cn.gallavia.soundsea.ui.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VideoItemFragment_ViewBinding implements Unbinder {
    private VideoItemFragment target;

    public VideoItemFragment_ViewBinding(VideoItemFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is absent from the layout or the
        // view has a different type. The quoted field name is used in that error message.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.mainRv = Utils.findRequiredViewAsType(source, R.id.main_rv, "field 'mainRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VideoItemFragment target = this.target;
        // target is cleared first, so a second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.mainRv = null;
    }
}
