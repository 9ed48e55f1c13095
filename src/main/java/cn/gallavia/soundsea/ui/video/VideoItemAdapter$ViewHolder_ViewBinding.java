/*
 * Binds the three views of one video-list row into a VideoItemAdapter.ViewHolder: the cover image
 * and title, whose ids are named differently from the fields, and the duration label. Each lookup
 * throws if the id is missing or the view has the wrong class.
 */
package cn.gallavia.soundsea.ui.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class VideoItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoItemAdapter.ViewHolder target;

  public VideoItemAdapter$ViewHolder_ViewBinding(VideoItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_cover_iv, "field 'itemImage'", ImageView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitle'", TextView.class);
    target.tv_audio_time = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'tv_audio_time'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoItemAdapter.ViewHolder target = this.target;
    // A second unbind() fails here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImage = null;
    target.itemTitle = null;
    target.tv_audio_time = null;
  }
}
