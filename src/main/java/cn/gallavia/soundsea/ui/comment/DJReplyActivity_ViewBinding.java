/*
 * Binds DJReplyActivity's mainFrame field and sends debounced clicks on iv_back to its onClick.
 * unbind may run only once; it nulls the field and removes that click listener.
 */
package cn.gallavia.soundsea.ui.comment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class DJReplyActivity_ViewBinding implements Unbinder {
  private DJReplyActivity target;

  private View view7f080115;

  @UiThread
  public DJReplyActivity_ViewBinding(DJReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DJReplyActivity_ViewBinding(final DJReplyActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if main_frame is missing or is not a FrameLayout.
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mainFrame'", FrameLayout.class);
    // The activity has no field for iv_back, so this binding keeps the only reference, which
    // unbind uses.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f080115 = view;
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
    DJReplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainFrame = null;

    view7f080115.setOnClickListener(null);
    view7f080115 = null;
  }
}
