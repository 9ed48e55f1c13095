/*
 * Fills the three view fields of an adapter ViewHolder by looking up required child views by id
 * inside the item view, and sets them back to null on unbind. The constructor keeps the holder so
 * that unbind can clear it, and unbind works only once.
 */
package cn.gallavia.soundsea.ui.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class SimpleVideoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SimpleVideoListAdapter.ViewHolder target;

  public SimpleVideoListAdapter$ViewHolder_ViewBinding(SimpleVideoListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_cover_iv, "field 'itemImage'", ImageView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitle'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time_tv, "field 'itemTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SimpleVideoListAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran. The reference is dropped before the fields are
    // cleared, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImage = null;
    target.itemTitle = null;
    target.itemTime = null;
  }
}
