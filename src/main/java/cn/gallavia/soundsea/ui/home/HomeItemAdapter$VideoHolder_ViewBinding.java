/*
 * Fills the three view fields of the home page's video section holder from its layout, by id and
 * type, and clears them again on unbind. A lookup fails at once if an id is missing or its view
 * has another type. Unbind throws if it is called a second time.
 */
package cn.gallavia.soundsea.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class HomeItemAdapter$VideoHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is the guard against clearing twice.
   */
  private HomeItemAdapter.VideoHolder target;

  public HomeItemAdapter$VideoHolder_ViewBinding(HomeItemAdapter.VideoHolder target, View source) {
    this.target = target;

    target.tv_video_title = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tv_video_title'", TextView.class);
    target.tv_video_all = Utils.findRequiredViewAsType(source, R.id.tv_video_all, "field 'tv_video_all'", TextView.class);
    target.rv_video_list = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'rv_video_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeItemAdapter.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_video_title = null;
    target.tv_video_all = null;
    target.rv_video_list = null;
  }
}
