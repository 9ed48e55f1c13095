/*
 * Binds GIfAndImagePreviewActivity's preview image field and sends clicks on both the cancel and
 * the select button to the same target.onClick, which tells them apart by view id. Neither button
 * has a field in the activity, so each is kept here for unbind to detach its listener. Both
 * listeners debounce, so a second tap that comes while the first is handled is ignored and the
 * activity is not asked to finish twice.
 */
package cn.gallavia.soundsea.keyboard;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class GIfAndImagePreviewActivity_ViewBinding implements Unbinder {
  private GIfAndImagePreviewActivity target;

  private View viewTvPreviewCancel;
  private View viewTvPreviewSelect;

  @UiThread
  public GIfAndImagePreviewActivity_ViewBinding(GIfAndImagePreviewActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GIfAndImagePreviewActivity_ViewBinding(final GIfAndImagePreviewActivity target, View source) {
    this.target = target;

    View view;
    target.iv_preview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'iv_preview'", ImageView.class);
    // The cancel button is needed only for its click, so it is fetched with no cast.
    view = Utils.findRequiredView(source, R.id.tv_preview_cancel, "method 'onClick'");
    viewTvPreviewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_preview_select, "method 'onClick'");
    viewTvPreviewSelect = view;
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
    GIfAndImagePreviewActivity target = this.target;
    // Only the first call to unbind works; any later call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_preview = null;

    // The listeners capture target, so they are removed to keep the buttons from holding on to the
    // activity.
    viewTvPreviewCancel.setOnClickListener(null);
    viewTvPreviewCancel = null;
    viewTvPreviewSelect.setOnClickListener(null);
    viewTvPreviewSelect = null;
  }
}
