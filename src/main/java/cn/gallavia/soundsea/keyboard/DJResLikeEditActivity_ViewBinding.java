/*
 * ButterKnife binding for DJResLikeEditActivity. It sets the grid and the empty-text fields and
 * wires the back, move-top and delete views to onClick through debounced listeners. It keeps those
 * three views so unbind can clear their listeners, and a second unbind throws.
 */
package cn.gallavia.soundsea.keyboard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class DJResLikeEditActivity_ViewBinding implements Unbinder {
  private DJResLikeEditActivity target;

  private View viewIvBack;
  private View viewTvMoveTop;
  private View viewTvDelete;

  @UiThread
  public DJResLikeEditActivity_ViewBinding(DJResLikeEditActivity target) {
    // For an activity, the window's decor view is used as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DJResLikeEditActivity_ViewBinding(final DJResLikeEditActivity target, View source) {
    this.target = target;

    View view;
    target.rv_like_container = Utils.findRequiredViewAsType(source, R.id.rv_like_container, "field 'rv_like_container'", RecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // This view only triggers onClick and has no field in the activity, so viewIvBack is the only
    // reference kept to it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_move_top, "method 'onClick'");
    viewTvMoveTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DJResLikeEditActivity target = this.target;
    // The target being null marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_like_container = null;
    target.tv_empty = null;

    // Clearing the listeners drops their captured reference to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvMoveTop.setOnClickListener(null);
    viewTvMoveTop = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
  }
}
