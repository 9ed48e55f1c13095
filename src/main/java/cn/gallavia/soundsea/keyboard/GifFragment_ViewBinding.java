/*
 * Binds GifFragment's list and empty-text fields from the fragment's view and nulls both in
 * unbind. A missing view or a wrong type fails at bind time.
 */
package cn.gallavia.soundsea.keyboard;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class GifFragment_ViewBinding implements Unbinder {
  private GifFragment target;

  public GifFragment_ViewBinding(GifFragment target, View source) {
    this.target = target;

    target.rv_res_container = Utils.findRequiredViewAsType(source, R.id.rv_res_container, "field 'rv_res_container'", RecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  public void unbind() {
    GifFragment target = this.target;
    // Only the first call to unbind works; any later call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_res_container = null;
    target.tv_empty = null;
  }
}
