/*
 * Binds LikeFragment's RecyclerView and empty-state text to its fields and routes clicks on the
 * settings icon to LikeFragment.onClick; unbind reverses all of it. Both views are required, so a
 * layout lacking either id fails while binding.
 */
package cn.gallavia.soundsea.keyboard;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class LikeFragment_ViewBinding implements Unbinder {
  private LikeFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View view7f080131;

  public LikeFragment_ViewBinding(final LikeFragment target, View source) {
    this.target = target;

    View view;
    target.rv_like_container = Utils.findRequiredViewAsType(source, R.id.rv_like_container, "field 'rv_like_container'", RecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_res_setting, "method 'onClick'");
    view7f080131 = view;
    // The debouncing listener ignores a click that follows too quickly after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LikeFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_like_container = null;
    target.tv_empty = null;

    view7f080131.setOnClickListener(null);
    view7f080131 = null;
  }
}
