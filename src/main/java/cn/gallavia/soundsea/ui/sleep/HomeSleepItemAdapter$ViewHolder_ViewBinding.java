/*
 * Fills a HomeSleepItemAdapter.ViewHolder's cover image, title and tv_look_more text from an item
 * view. Binding fails at once if any of the three ids is missing or has another type. unbind nulls
 * the same three fields and may be called only once.
 */
package cn.gallavia.soundsea.ui.sleep;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class HomeSleepItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeSleepItemAdapter.ViewHolder target;

  /**
   * There is no single-argument constructor, unlike the activity bindings, so the holder's item
   * view must always be passed in.
   */
  public HomeSleepItemAdapter$ViewHolder_ViewBinding(HomeSleepItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_cover_iv, "field 'itemImage'", ImageView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitle'", TextView.class);
    target.tv_look_more = Utils.findRequiredViewAsType(source, R.id.tv_look_more, "field 'tv_look_more'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeSleepItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImage = null;
    target.itemTitle = null;
    target.tv_look_more = null;
  }
}
