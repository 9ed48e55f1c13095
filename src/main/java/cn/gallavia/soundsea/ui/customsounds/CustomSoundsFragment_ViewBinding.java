/*
 * Connects CustomSoundsFragment's annotated fields to the views with matching ids in the inflated
 * layout. Clicks on the play, setting and timer buttons go to the fragment's onClick through
 * debouncing listeners. unbind nulls those fields and detaches the listeners, and it throws if
 * called a second time.
 */
package cn.gallavia.soundsea.ui.customsounds;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

import com.gallavia.base.widget.xtablayout.XTabLayout;

public class CustomSoundsFragment_ViewBinding implements Unbinder {
  private CustomSoundsFragment target;

  /**
   * Kept so unbind can detach the click listeners after the fragment's own fields are already
   * null.
   */
  private View playPauseBtnView;
  private View settingBtnView;
  private View setTimeBtnView;

  public CustomSoundsFragment_ViewBinding(final CustomSoundsFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or has the wrong type, so a
    // layout change fails here rather than later.
    target.mainTab = Utils.findRequiredViewAsType(source, R.id.main_tl, "field 'mainTab'", XTabLayout.class);
    target.mainVP = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mainVP'", ViewPager.class);
    target.soundsLayout = Utils.findRequiredViewAsType(source, R.id.sounds_layout, "field 'soundsLayout'", LinearLayout.class);
    target.timeCountDownTv = Utils.findRequiredViewAsType(source, R.id.time_countdown_tv, "field 'timeCountDownTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.play_pause_btn, "field 'playPauseBtn' and method 'onClick'");
    target.playPauseBtn = Utils.castView(view, R.id.play_pause_btn, "field 'playPauseBtn'", AppCompatImageView.class);
    playPauseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_setting_btn, "field 'settingBtn' and method 'onClick'");
    target.settingBtn = Utils.castView(view, R.id.play_setting_btn, "field 'settingBtn'", AppCompatImageButton.class);
    settingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_set_time_btn, "field 'setTimeBtn' and method 'onClick'");
    target.setTimeBtn = Utils.castView(view, R.id.play_set_time_btn, "field 'setTimeBtn'", AppCompatImageButton.class);
    setTimeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CustomSoundsFragment target = this.target;
    // The cleared target marks a finished unbind, so a second call throws instead of touching null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTab = null;
    target.mainVP = null;
    target.soundsLayout = null;
    target.timeCountDownTv = null;
    target.playPauseBtn = null;
    target.settingBtn = null;
    target.setTimeBtn = null;

    // Listeners are removed because each holds the fragment; a surviving view would otherwise keep
    // the fragment reachable.
    playPauseBtnView.setOnClickListener(null);
    playPauseBtnView = null;
    settingBtnView.setOnClickListener(null);
    settingBtnView = null;
    setTimeBtnView.setOnClickListener(null);
    setTimeBtnView = null;
  }
}
