/*
 * Binds FavoriteVideoActivity's title, list and refresh layout by id into its fields, and wires
 * the back button to its onClick. unbind undoes all of it and may run only once. The one-argument
 * constructor binds against the activity window's decor view.
 */
package cn.gallavia.soundsea.ui.video;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * @ClassName: FavoriteVideoActivity_ViewBinding
 */

public class FavoriteVideoActivity_ViewBinding implements Unbinder {
    private FavoriteVideoActivity target;

    /**
     * Kept so that unbind can remove the back button's listener.
     */
    private View view7f080115;

    public FavoriteVideoActivity_ViewBinding(FavoriteVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FavoriteVideoActivity_ViewBinding(final FavoriteVideoActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or the view is of
        // another type.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
        target.mainRv = Utils.findRequiredViewAsType(source, R.id.main_rv, "field 'mainRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'",
                SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view7f080115 = view;
        // The debouncing listener drops rapid repeat clicks before forwarding one to the
        // activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FavoriteVideoActivity target = this.target;
        if (target == null){
            // A second unbind fails here, because the first one cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitle = null;
        target.mainRv = null;
        target.refreshLayout = null;

        view7f080115.setOnClickListener(null);
        view7f080115 = null;
    }
}
