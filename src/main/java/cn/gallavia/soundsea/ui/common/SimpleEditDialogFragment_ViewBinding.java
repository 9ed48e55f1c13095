/*
 * Binds SimpleEditDialogFragment's three views by id and sends clicks on the save view to
 * onSaveClick. unbind nulls the fields and removes that click listener.
 */
package cn.gallavia.soundsea.ui.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class SimpleEditDialogFragment_ViewBinding implements Unbinder {
  private SimpleEditDialogFragment target;

  private View saveTvView;

  public SimpleEditDialogFragment_ViewBinding(final SimpleEditDialogFragment target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.edit_title_tv, "field 'titleTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.edit_content_et, "field 'contentEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edit_save_tv, "field 'saveTv' and method 'onSaveClick'");
    target.saveTv = Utils.castView(view, R.id.edit_save_tv, "field 'saveTv'", TextView.class);
    // The save view is kept separately from the field so unbind can still detach its listener
    // after the field is nulled.
    saveTvView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a fast double
    // tap calls onSaveClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    SimpleEditDialogFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentEt = null;
    target.saveTv = null;

    saveTvView.setOnClickListener(null);
    saveTvView = null;
  }
}
