/*
 * Binds SettingActivity to its layout with ButterKnife. Four views are stored on the activity's
 * fields. Six clickable views, two of them the same as stored fields, each get a debouncing click
 * listener that calls OnViewClick. The binding keeps its own reference to every clickable view so
 * unbind can remove the listeners after clearing the activity's fields, and unbind throws if
 * called twice.
 */
package cn.gallavia.soundsea.ui.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View userInfoLayoutView;

  private View logoutBtnView;

  private View aboutView;

  private View privacyView;

  private View feedbackView;

  private View ivBackView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // This form searches the window's decor view, so the content view must be set before it runs.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // user_info_layout is both a field and a click target, so it is found once, cast to ViewGroup
    // for the field, and kept here for the listener.
    view = Utils.findRequiredView(source, R.id.user_info_layout, "field 'userInfoLayout' and method 'OnViewClick'");
    target.userInfoLayout = Utils.castView(view, R.id.user_info_layout, "field 'userInfoLayout'", ViewGroup.class);
    userInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_icon_iv, "field 'userImage'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickName'", TextView.class);
    // logoutBtn is declared as a plain View, so no cast is needed; the same found view serves as
    // both the field and the listener's holder.
    view = Utils.findRequiredView(source, R.id.logout_btn, "field 'logoutBtn' and method 'OnViewClick'");
    target.logoutBtn = view;
    logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    // The about, privacy, feedback and back views have no field on the activity; they are looked
    // up only to attach a listener and are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.rl_setting_about, "method 'OnViewClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_privacy, "method 'OnViewClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_feedback, "method 'OnViewClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnViewClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything is cleared, so a repeat call fails the check above.
    this.target = null;

    target.userInfoLayout = null;
    target.userImage = null;
    target.nickName = null;
    target.logoutBtn = null;

    // Each listener captures the activity, so removing them stops the views from holding a
    // reference to it.
    userInfoLayoutView.setOnClickListener(null);
    userInfoLayoutView = null;
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
