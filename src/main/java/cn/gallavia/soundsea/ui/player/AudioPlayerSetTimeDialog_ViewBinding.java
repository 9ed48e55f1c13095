/*
 * Connects the dialog's fields and click handler to the inflated sheet. It looks up the picker and
 * save button and routes clicks on the save button and the outer layout to onClick; unbind()
 * reverses all of it.
 */
package cn.gallavia.soundsea.ui.player;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public class AudioPlayerSetTimeDialog_ViewBinding implements Unbinder {
  private AudioPlayerSetTimeDialog target;

  private View saveBtnView;
  private View bottomDialogLayoutView;

  public AudioPlayerSetTimeDialog_ViewBinding(final AudioPlayerSetTimeDialog target, View source) {
    this.target = target;

    target.numberPickerView = Utils.findRequiredViewAsType(source, R.id.number_picker, "field 'numberPickerView'", NumberPickerView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });

    // The outer layout has no field; it is looked up only for its click handler.
    view = Utils.findRequiredView(source, R.id.bottom_dialog_layout, "method 'onClick'");
    bottomDialogLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
  }

  @Override
  public void unbind() {
    AudioPlayerSetTimeDialog target = this.target;
    // A second unbind() throws, because the first one clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.numberPickerView = null;
    target.saveBtn = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    bottomDialogLayoutView.setOnClickListener(null);
    bottomDialogLayoutView = null;
  }
}
