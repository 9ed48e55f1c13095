/*
 * Binds the fragment's refresh layout and grid RecyclerView from its inflated view, and clears
 * both on unbind.
 */
package cn.gallavia.soundsea.ui.customsounds;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SoundsItemFragment_ViewBinding implements Unbinder {
  private SoundsItemFragment target;

  public SoundsItemFragment_ViewBinding(SoundsItemFragment target, View source) {
    this.target = target;

    // Both lookups are required; a missing id or another view type makes ButterKnife throw while
    // binding.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mainRv = Utils.findRequiredViewAsType(source, R.id.main_rv, "field 'mainRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SoundsItemFragment target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mainRv = null;
  }
}
