/*
 * Assigns HomePageActivity's view fields from views found by id in a source view and sends clicks
 * on the back button to onclick. The one-argument constructor uses the activity window's decor
 * view as that source. unbind reverses this by nulling each field and detaching the click
 * listener, after which the activity's null check on app_bar_layout stops late updates.
 */
package cn.gallavia.soundsea.utils;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.base.view.CircleImageView;

import com.gallavia.base.widget.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;

public class HomePageActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind throws.
     */
    private HomePageActivity target;

    private View ivBackView;

    public HomePageActivity_ViewBinding(HomePageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
        this.target = target;

        // Each lookup requires the id to be present and the view to have the given type; the
        // quoted field name is used in the error raised when it is not.
        target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
        target.rl_title_container = Utils.findRequiredViewAsType(source, R.id.rl_title_container, "field 'rl_title_container'", RelativeLayout.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_user_id = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tv_user_id'", TextView.class);
        target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
        target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", XTabLayout.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onclick'");
        ivBackView = view;
        // The debouncing listener ignores a click that arrives too soon after the previous one, so
        // a fast double tap on back reaches onclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onclick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        HomePageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.app_bar_layout = null;
        target.rl_title_container = null;
        target.iv_avatar = null;
        target.tv_nickname = null;
        target.tv_user_id = null;
        target.tv_signature = null;
        target.tab_layout = null;
        target.view_pager = null;

        // Detaching the listener drops its reference to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
