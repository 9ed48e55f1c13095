/*
 * Connects MainActivity's annotated fields to views in the layout and routes clicks on the four
 * nav views to MainActivity.onClick. The constructor looks up each view by id under the given
 * root, casts it to the field's type and stores it. The four clickable views are also kept here,
 * so unbind can detach their listeners. unbind nulls every field the constructor set and can run
 * only once.
 */
package cn.gallavia.soundsea.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.floatplayer.FloatPlayView;
import cn.gallavia.soundsea.widget.SongWaveView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View navHomeRBView;

  private View navVideoRBView;

  private View navCustomRBView;

  private View navMeRBView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so views are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.nav_home_rb, "field 'navHomeRB' and method 'onClick'");
    target.navHomeRB = Utils.castView(view, R.id.nav_home_rb, "field 'navHomeRB'", TextView.class);
    navHomeRBView = view;
    // Each nav listener is a ButterKnife DebouncingOnClickListener, a guard against repeated
    // clicks that applies before the 500 ms check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_video_rb, "field 'navVideoRB' and method 'onClick'");
    target.navVideoRB = Utils.castView(view, R.id.nav_video_rb, "field 'navVideoRB'", TextView.class);
    navVideoRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_custom_rb, "field 'navCustomRB' and method 'onClick'");
    target.navCustomRB = Utils.castView(view, R.id.nav_custom_rb, "field 'navCustomRB'", TextView.class);
    navCustomRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_me_rb, "field 'navMeRB' and method 'onClick'");
    target.navMeRB = Utils.castView(view, R.id.nav_me_rb, "field 'navMeRB'", TextView.class);
    navMeRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // findRequiredViewAsType finds and casts in one call, for views that have no click handler.
    target.mFloatPlayer = Utils.findRequiredViewAsType(source, R.id.float_player_sleep, "field 'mFloatPlayer'", FloatPlayView.class);
    target.mSoundFloatPlayer = Utils.findRequiredViewAsType(source, R.id.float_player_sound, "field 'mSoundFloatPlayer'", FloatPlayView.class);
    target.customWaveView = Utils.findRequiredViewAsType(source, R.id.custom_wave_view, "field 'customWaveView'", SongWaveView.class);
    target.sleepWaveView = Utils.findRequiredViewAsType(source, R.id.sleep_wave_view, "field 'sleepWaveView'", SongWaveView.class);
    target.iv_mine_red_dot = Utils.findRequiredViewAsType(source, R.id.iv_mine_red_dot, "field 'iv_mine_red_dot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, MainActivity code that reads these fields sees null, which updateRedPoint checks
    // for.
    target.navHomeRB = null;
    target.navVideoRB = null;
    target.navCustomRB = null;
    target.navMeRB = null;
    target.mFloatPlayer = null;
    target.mSoundFloatPlayer = null;
    target.customWaveView = null;
    target.sleepWaveView = null;
    target.iv_mine_red_dot = null;

    // Removing the listeners drops their references to the activity before the views are released.
    navHomeRBView.setOnClickListener(null);
    navHomeRBView = null;
    navVideoRBView.setOnClickListener(null);
    navVideoRBView = null;
    navCustomRBView.setOnClickListener(null);
    navCustomRBView = null;
    navMeRBView.setOnClickListener(null);
    navMeRBView = null;
  }
}
