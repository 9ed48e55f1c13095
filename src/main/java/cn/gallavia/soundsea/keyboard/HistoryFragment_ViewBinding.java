/*
 * Wires the history panel's views into a HistoryFragment. The constructor looks up the list, the
 * empty hint and the clear view in the given root and assigns them to the fragment's fields. It
 * also gives the clear view a click listener that forwards to the fragment's onClick. unbind
 * reverses all of this and may run only once.
 */
package cn.gallavia.soundsea.keyboard;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private HistoryFragment target;

  /**
   * Kept apart from the fragment field so unbind can still detach the listener after it has nulled
   * the fragment's tv_clear.
   */
  private View viewTvClear;

  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is not found under source or the view has another type;
    // the quoted text names the field in that error.
    target.rv_res_container = Utils.findRequiredViewAsType(source, R.id.rv_res_container, "field 'rv_res_container'", RecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tv_clear' and method 'onClick'");
    target.tv_clear = Utils.castView(view, R.id.tv_clear, "field 'tv_clear'", TextView.class);
    viewTvClear = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on clear reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_res_container = null;
    target.tv_empty = null;
    target.tv_clear = null;

    viewTvClear.setOnClickListener(null);
    viewTvClear = null;
  }
}
