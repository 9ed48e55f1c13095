/*
 * Wires the login layout into LoginActivity by looking up the three view fields it uses and
 * attaching debounced click listeners. The WeChat button is routed to onLoginClick, and the close,
 * privacy, service and checkbox-row views are routed to onViewClick. Each clickable view is kept
 * in a field so that unbind can detach its listener later. unbind reverses all of this and may run
 * only once.
 */
package cn.gallavia.soundsea.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewWxLoginBtn;

  private View viewCloseBtn;

  private View viewCheckboxLayout;

  private View viewServiceTv;

  private View viewPrivacyTv;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field if the view is missing or has another type.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.rulerLayout = Utils.findRequiredViewAsType(source, R.id.ruler_layout, "field 'rulerLayout'", LinearLayout.class);
    target.checkRulerTips = Utils.findRequiredViewAsType(source, R.id.check_ruler_tips, "field 'checkRulerTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wx_login_btn, "method 'onLoginClick'");
    viewWxLoginBtn = view;
    // The debouncing listener keeps rapid repeat taps from all being forwarded to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onViewClick'");
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_layout, "method 'onViewClick'");
    viewCheckboxLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_tv, "method 'onViewClick'");
    viewServiceTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_tv, "method 'onViewClick'");
    viewPrivacyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes the hide timer in LoginActivity skip its work after
    // unbinding.
    target.checkBox = null;
    target.rulerLayout = null;
    target.checkRulerTips = null;

    // Listeners are removed so the views no longer reach the activity through them.
    viewWxLoginBtn.setOnClickListener(null);
    viewWxLoginBtn = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewCheckboxLayout.setOnClickListener(null);
    viewCheckboxLayout = null;
    viewServiceTv.setOnClickListener(null);
    viewServiceTv = null;
    viewPrivacyTv.setOnClickListener(null);
    viewPrivacyTv = null;
  }
}
