/*
 * Looks up the refresh layout and song grid of a SleepItemFragment by id from its root view, and
 * nulls them on unbind, throwing if unbind runs twice.
 */
package cn.gallavia.soundsea.ui.sleep;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SleepItemFragment_ViewBinding implements Unbinder {
  private SleepItemFragment target;

  public SleepItemFragment_ViewBinding(SleepItemFragment target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, when its id is missing or the view has another
    // type, so the fragment layout must contain both ids.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mainRv = Utils.findRequiredViewAsType(source, R.id.main_rv, "field 'mainRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SleepItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mainRv = null;
  }
}
