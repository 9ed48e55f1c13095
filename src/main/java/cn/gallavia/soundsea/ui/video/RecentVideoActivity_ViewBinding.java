/*
 * Looks up the title text view and the recycler view in a source view and stores them in
 * RecentVideoActivity's fields. It also sends clicks on the back icon to the activity's onClick
 * through a debouncing listener. unbind reverses all of this and may run only once, because a
 * second call throws.
 */
package cn.gallavia.soundsea.ui.video;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class RecentVideoActivity_ViewBinding implements Unbinder {
    private RecentVideoActivity target;

    /**
     * Keeps the back icon, which has no activity field, so that unbind can detach its listener.
     */
    private View view2131231004;

    /**
     * Uses the window's decor view as the root, so every lookup searches the whole window.
     */
    public RecentVideoActivity_ViewBinding(RecentVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RecentVideoActivity_ViewBinding(final RecentVideoActivity target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
        target.mainRv = Utils.findRequiredViewAsType(source, R.id.main_rv, "field 'mainRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131231004 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RecentVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mainRv = null;

        view2131231004.setOnClickListener(null);
        view2131231004 = null;
    }
}
