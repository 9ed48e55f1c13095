/*
 * Binds the five views of one sound grid cell onto a SoundsItemAdapter.ViewHolder, and unbind
 * clears them again; ButterKnife.bind in the holder's constructor is what reaches this class.
 */
package cn.gallavia.soundsea.ui.customsounds;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.widget.SongWaveView;

public class SoundsItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null so that a second unbind can be detected.
   */
  private SoundsItemAdapter.ViewHolder target;

  public SoundsItemAdapter$ViewHolder_ViewBinding(SoundsItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes ButterKnife throw
    // here while the holder is being built.
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", ViewGroup.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_iv, "field 'itemImage'", ImageView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'itemTitle'", TextView.class);
    target.itemSelectedStatus = Utils.findRequiredViewAsType(source, R.id.item_selected_layout, "field 'itemSelectedStatus'", ViewGroup.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.item_wave_view, "field 'waveView'", SongWaveView.class);
  }

  @Override
  public void unbind() {
    SoundsItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.itemImage = null;
    target.itemTitle = null;
    target.itemSelectedStatus = null;
    target.waveView = null;
  }
}
