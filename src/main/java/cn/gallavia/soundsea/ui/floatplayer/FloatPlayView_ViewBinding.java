/*
 * Wires FloatPlayView to its inflated layout. The constructor looks up three widget fields and the
 * play button by id. It gives the play, song-list, next and layout views click listeners that all
 * forward to onViewClicked. The four clickable views are kept so that unbind can remove their
 * listeners while it nulls the fields.
 */
package cn.gallavia.soundsea.ui.floatplayer;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.base.view.CircleImageView;

public class FloatPlayView_ViewBinding implements Unbinder {
  private FloatPlayView target;

  private View playButtonView;
  private View songListView;
  private View nextView;
  private View layoutView;

  public FloatPlayView_ViewBinding(FloatPlayView target) {
    // Used by ButterKnife.bind(this) in FloatPlayView, where the bar is both the target and the
    // source of the lookups.
    this(target, target);
  }

  public FloatPlayView_ViewBinding(final FloatPlayView target, View source) {
    this.target = target;

    View view;
    target.floatPlayerSongTitle = Utils.findRequiredViewAsType(source, R.id.float_player_song_title, "field 'floatPlayerSongTitle'", TextView.class);
    target.floatPlayerProgressbar = Utils.findRequiredViewAsType(source, R.id.float_player_progressbar, "field 'floatPlayerProgressbar'", ProgressBar.class);
    target.floatPlayerSongFaceIv = Utils.findRequiredViewAsType(source, R.id.float_player_song_face_iv, "field 'floatPlayerSongFaceIv'", CircleImageView.class);
    // The play button is both a field and a click target, so it is found once, cast separately,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.float_player_play, "field 'floatPlayerPlay' and method 'onViewClicked'");
    target.floatPlayerPlay = Utils.castView(view, R.id.float_player_play, "field 'floatPlayerPlay'", AppCompatImageButton.class);
    playButtonView = view;
    // Each listener is a DebouncingOnClickListener, which ignores a click that follows another one
    // too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // The song list, next and layout ids are only click targets, so no field is assigned for them.
    view = Utils.findRequiredView(source, R.id.float_player_song_list, "method 'onViewClicked'");
    songListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.float_player_next, "method 'onViewClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.layout, "method 'onViewClicked'");
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

  }

  @Override
  public void unbind() {
    FloatPlayView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatPlayerSongTitle = null;
    target.floatPlayerProgressbar = null;
    target.floatPlayerSongFaceIv = null;
    target.floatPlayerPlay = null;

    // Removing the listeners keeps these views from calling onViewClicked on a target whose fields
    // are now null.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    songListView.setOnClickListener(null);
    songListView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
