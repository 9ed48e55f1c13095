/*
 * Wires the views of one horizontal play-list item into the holder's fields, and releases them
 * again. The constructor looks up each view by id in the inflated item and casts it to the field's
 * type. It fails at once if a view is absent or has another type. Unbind clears the same fields
 * and works only once after construction.
 */
package cn.gallavia.soundsea.ui.floatplayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.widget.SongWaveView;

public class SongPlayListHorizonAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, whose null value marks the bindings as already cleared.
   */
  private SongPlayListHorizonAdapter.ViewHolder target;

  public SongPlayListHorizonAdapter$ViewHolder_ViewBinding(SongPlayListHorizonAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", ViewGroup.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_iv, "field 'imageView'", ImageView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'itemTitle'", TextView.class);
    target.itemSelectedStatus = Utils.findRequiredViewAsType(source, R.id.item_selected_layout, "field 'itemSelectedStatus'", ViewGroup.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.item_wave_view, "field 'waveView'", SongWaveView.class);
  }

  @Override
  public void unbind() {
    SongPlayListHorizonAdapter.ViewHolder target = this.target;
    // A second unbind lands here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.imageView = null;
    target.itemTitle = null;
    target.itemSelectedStatus = null;
    target.waveView = null;
  }
}
