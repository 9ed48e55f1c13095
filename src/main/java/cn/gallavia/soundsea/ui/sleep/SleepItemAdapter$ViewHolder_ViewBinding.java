/*
 * Binds the cover, title and look-more views of a SleepItemAdapter.ViewHolder by id from the item
 * view, and clears them again on unbind.
 */
package cn.gallavia.soundsea.ui.sleep;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class SleepItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SleepItemAdapter.ViewHolder target;

  public SleepItemAdapter$ViewHolder_ViewBinding(SleepItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is absent from the item
    // layout or the view found is not of the given type.
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_cover_iv, "field 'itemImage'", ImageView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitle'", TextView.class);
    target.tv_look_more = Utils.findRequiredViewAsType(source, R.id.tv_look_more, "field 'tv_look_more'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepItemAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first call has already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImage = null;
    target.itemTitle = null;
    target.tv_look_more = null;
  }
}
