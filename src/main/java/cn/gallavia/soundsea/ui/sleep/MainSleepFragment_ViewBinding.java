/*
 * Sets MainSleepFragment's tab strip and view pager from its inflated view, and requires both ids
 * to be present with those types. unbind clears the two fields and throws if it runs a second
 * time.
 */
package cn.gallavia.soundsea.ui.sleep;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

import com.gallavia.base.widget.xtablayout.XTabLayout;

public class MainSleepFragment_ViewBinding implements Unbinder {
  private MainSleepFragment target;

  /**
   * There is only a source-view constructor, because a fragment has no window of its own to
   * search.
   */
  public MainSleepFragment_ViewBinding(MainSleepFragment target, View source) {
    this.target = target;

    target.mainTab = Utils.findRequiredViewAsType(source, R.id.main_tl, "field 'mainTab'", XTabLayout.class);
    target.mainVP = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mainVP'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MainSleepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTab = null;
    target.mainVP = null;
  }
}
