/*
 * Connects H5Activity's view fields and its back-icon click to views found under a root view, and
 * disconnects them again in unbind. The one-argument constructor uses the activity window's decor
 * view as that root. Each field is looked up by id as a required view of the given type. The back
 * view is kept so that unbind can remove its click listener.
 */
package cn.gallavia.soundsea.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class H5Activity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind clears it; a second unbind call then throws.
   */
  private H5Activity target;

  private View backView;

  public H5Activity_ViewBinding(H5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public H5Activity_ViewBinding(final H5Activity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.h5detailWebV = Utils.findRequiredViewAsType(source, R.id.activity_h5_webview, "field 'h5detailWebV'", WebView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    backView = view;
    // Clicks on the back icon are forwarded to target.onViewClick, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Target is cleared before anything else, so a repeated call fails; then the three view fields
    // are set to null and the back listener is removed.
    H5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.h5detailWebV = null;
    target.swipeRefreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
