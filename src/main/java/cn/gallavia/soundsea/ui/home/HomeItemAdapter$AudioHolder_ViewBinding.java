/*
 * Fills the three view fields of the home page's audio section holder from its layout, by id and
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

public class HomeItemAdapter$AudioHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is the guard against clearing twice.
   */
  private HomeItemAdapter.AudioHolder target;

  public HomeItemAdapter$AudioHolder_ViewBinding(HomeItemAdapter.AudioHolder target, View source) {
    this.target = target;

    target.tv_audio_title = Utils.findRequiredViewAsType(source, R.id.tv_audio_title, "field 'tv_audio_title'", TextView.class);
    target.tv_audio_all = Utils.findRequiredViewAsType(source, R.id.tv_audio_all, "field 'tv_audio_all'", TextView.class);
    target.rv_audio_list = Utils.findRequiredViewAsType(source, R.id.rv_audio_list, "field 'rv_audio_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeItemAdapter.AudioHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_audio_title = null;
    target.tv_audio_all = null;
    target.rv_audio_list = null;
  }
}
