/*
 * Binds CustomPlayingView's three widget fields by id from the inflated item view, and unbind
 * nulls them again so that instance no longer holds the widgets.
 */
package cn.gallavia.soundsea.ui.customsounds.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class CustomPlayingView_ViewBinding implements Unbinder {
  private CustomPlayingView target;

  public CustomPlayingView_ViewBinding(CustomPlayingView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.itemIv = Utils.findRequiredViewAsType(source, R.id.item_iv, "field 'itemIv'", ImageView.class);
    target.itemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'itemTv'", TextView.class);
    target.itemProgressbar = Utils.findRequiredViewAsType(source, R.id.item_progressbar, "field 'itemProgressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CustomPlayingView target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIv = null;
    target.itemTv = null;
    target.itemProgressbar = null;
  }
}
