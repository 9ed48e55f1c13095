/*
 * Fills the home fragment's refresh layout and list fields by id and type, and fails at once on a
 * missing or mistyped view. Unbind clears both fields and throws if it is repeated.
 */
package cn.gallavia.soundsea.ui.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MainHomeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private MainHomeFragment target;

  public MainHomeFragment_ViewBinding(MainHomeFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mainRv = Utils.findRequiredViewAsType(source, R.id.main_rv, "field 'mainRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mainRv = null;
  }
}
