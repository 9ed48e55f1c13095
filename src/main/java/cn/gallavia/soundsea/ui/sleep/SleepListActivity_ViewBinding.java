/*
 * Binds the title view of a SleepListActivity and routes back-button clicks to its onClick,
 * undoing both on unbind.
 */
package cn.gallavia.soundsea.ui.sleep;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class SleepListActivity_ViewBinding implements Unbinder {
  private SleepListActivity target;

  private View ivBackView;

  @UiThread
  public SleepListActivity_ViewBinding(SleepListActivity target) {
    // Without a given root, the lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepListActivity_ViewBinding(final SleepListActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    View view;
    // The back view is kept in a field so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so rapid repeated taps
    // do not each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepListActivity target = this.target;
    // A second unbind throws, since the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;

    // Removing the listener drops its reference to the activity along with the view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
