/*
 * Connects MainMePageFragment's annotated fields and its click handler to views inside the given
 * root view. The constructor looks up each required view by id and casts it to the field's type.
 * For clickable views it installs a DebouncingOnClickListener that forwards to target.onClick.
 * unbind reverses this once: it nulls the fragment's view fields, removes every installed click
 * listener and drops the stored view references.
 */
package cn.gallavia.soundsea.ui.my;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class MainMePageFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private MainMePageFragment target;

    /**
     * Each of the eight view fields keeps one view wired to onClick, so unbind can remove its
     * listener.
     */
    private View view2131230971;

    private View view2131231010;

    private View view2131231028;

    private View view2131231060;

    private View view2131231175;

    private View view2131231178;

    private View view2131231282;

    private View view2131231339;

    public MainMePageFragment_ViewBinding(final MainMePageFragment target, View source) {
        this.target = target;

        // Shared temporary for views that need both a field assignment and a listener.
        View view;
        // The quoted text names the field in the error Butter Knife raises when the id is missing
        // from source or the view has another type.
        target.nickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickName'", TextView.class);
        target.tv_user_id = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tv_user_id'", TextView.class);
        // A view that is both a field and a click target is found once, then cast, stored for
        // unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_signature, "field 'signText' and method 'onClick'");
        target.signText = Utils.castView(view, R.id.tv_signature, "field 'signText'", TextView.class);
        view2131231339 = view;
        // The debouncing wrapper drops rapid repeat clicks, then forwards to the fragment's single
        // onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'userAvatar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.login_tips_layout, "field 'loginTipLayout' and method 'onClick'");
        target.loginTipLayout = Utils.castView(view, R.id.login_tips_layout, "field 'loginTipLayout'", ViewGroup.class);
        view2131231060 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_info_layout, "field 'userInfoLayout' and method 'onClick'");
        target.userInfoLayout = Utils.castView(view, R.id.text_info_layout, "field 'userInfoLayout'", ViewGroup.class);
        view2131231282 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_favorite, "field 'favoriteLayout' and method 'onClick'");
        target.favoriteLayout = Utils.castView(view, R.id.rl_my_favorite, "field 'favoriteLayout'", ViewGroup.class);
        view2131231175 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'onClick'");
        target.iv_message = Utils.castView(view, R.id.iv_message, "field 'iv_message'", ImageView.class);
        view2131231010 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The red dot has no click handler, so it is only assigned.
        target.iv_comment_red_point = Utils.findRequiredViewAsType(source, R.id.iv_comment_red_point, "field 'iv_comment_red_point'", ImageView.class);
        // Recent watch, settings and info_layout have no field. They are looked up only to attach
        // the click handler and are stored just for unbind.
        view = Utils.findRequiredView(source, R.id.rl_recent_watch, "method 'onClick'");
        view2131231178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onClick'");
        view2131231028 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.info_layout, "method 'onClick'");
        view2131230971 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MainMePageFragment target = this.target;
        // A second call throws here instead of working on fields that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulled fields read as null afterwards; updateRedPoint checks iv_comment_red_point for
        // this.
        target.nickName = null;
        target.tv_user_id = null;
        target.signText = null;
        target.userAvatar = null;
        target.loginTipLayout = null;
        target.userInfoLayout = null;
        target.favoriteLayout = null;
        target.iv_message = null;
        target.iv_comment_red_point = null;

        // Listeners are removed because each anonymous listener captures the fragment as target.
        view2131231339.setOnClickListener(null);
        view2131231339 = null;
        view2131231060.setOnClickListener(null);
        view2131231060 = null;
        view2131231282.setOnClickListener(null);
        view2131231282 = null;
        view2131231175.setOnClickListener(null);
        view2131231175 = null;
        view2131231010.setOnClickListener(null);
        view2131231010 = null;
        view2131231178.setOnClickListener(null);
        view2131231178 = null;
        view2131231028.setOnClickListener(null);
        view2131231028 = null;
        view2131230971.setOnClickListener(null);
        view2131230971 = null;
    }
}
