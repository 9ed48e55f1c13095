/*
 * Looks up the player screen's views under a root view, stores them into the activity's fields and
 * gives six controls a debouncing click listener that passes the tapped view to the same
 * target.onClick. The six control views are also kept here so that unbind can detach their
 * listeners. unbind undoes all of this once; any later call throws IllegalStateException because
 * target has already been cleared.
 */
package cn.gallavia.soundsea.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.base.view.CircleImageView;

/**
 * Binds the player screen's views and routes its six buttons to AudioPlayerActivity.onClick.
 */
public class AudioPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private AudioPlayerActivity target;

  /**
   * These handles exist only so unbind can remove the listeners; back, prev, next and song list
   * have no field on the activity at all.
   */
  private View backView;
  private View playView;
  private View prevView;
  private View nextView;
  private View setTimeView;
  private View songListView;

  public AudioPlayerActivity_ViewBinding(AudioPlayerActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AudioPlayerActivity_ViewBinding(final AudioPlayerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted description names the field in that error.
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.player_bg_iv, "field 'bgImageView'", AudioPlayerBgImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.player_title_tv, "field 'titleTv'", TextView.class);
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.player_cover_iv, "field 'coverIv'", CircleImageView.class);
    target.loadingPb = Utils.findRequiredViewAsType(source, R.id.player_loading_pb, "field 'loadingPb'", ProgressBar.class);
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.player_current_time_tv, "field 'currentTimeTv'", TextView.class);
    target.totalTimeTv = Utils.findRequiredViewAsType(source, R.id.player_total_time_tv, "field 'totalTimeTv'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.player_seekbar, "field 'seekBar'", SeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.player_back_iv, "method 'onClick'");
    backView = view;
    // Each button passes the tapped view, so onClick must tell the six apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_play_iv, "field 'playIv' and method 'onClick'");
    // Play and set-time are both stored on the activity and wired to onClick, so they are looked
    // up once and then cast, with the type checked like the fields above.
    target.playIv = Utils.castView(view, R.id.player_play_iv, "field 'playIv'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_prev_iv, "method 'onClick'");
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_next_iv, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_set_time_tv, "field 'setTimeTv' and method 'onClick'");
    target.setTimeTv = Utils.castView(view, R.id.player_set_time_tv, "field 'setTimeTv'", TextView.class);
    setTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_song_list_tv, "method 'onClick'");
    songListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
  }

  @Override
  public void unbind() {
    AudioPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the guard above rejects any second call.
    this.target = null;

    target.bgImageView = null;
    target.titleTv = null;
    target.coverIv = null;
    target.loadingPb = null;
    target.currentTimeTv = null;
    target.totalTimeTv = null;
    target.seekBar = null;
    target.playIv = null;
    target.setTimeTv = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    playView.setOnClickListener(null);
    playView = null;
    prevView.setOnClickListener(null);
    prevView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    setTimeView.setOnClickListener(null);
    setTimeView = null;
    songListView.setOnClickListener(null);
    songListView = null;
  }
}
