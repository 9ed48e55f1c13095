/*
 * Binds SongPlayListDialog's backdrop and song strip by id from the inflated sheet view. unbind
 * nulls both fields and fails if it is called twice.
 */
package cn.gallavia.soundsea.ui.floatplayer;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class SongPlayListDialog_ViewBinding implements Unbinder {
  private SongPlayListDialog target;

  public SongPlayListDialog_ViewBinding(SongPlayListDialog target, View source) {
    this.target = target;

    // Both lookups throw if the chosen layout lacks the id, so either layout variant must define
    // both.
    target.bottomDialogLayout = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_layout, "field 'bottomDialogLayout'", ViewGroup.class);
    target.mainRv = Utils.findRequiredViewAsType(source, R.id.dialog_main_rv, "field 'mainRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SongPlayListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomDialogLayout = null;
    target.mainRv = null;
  }
}
