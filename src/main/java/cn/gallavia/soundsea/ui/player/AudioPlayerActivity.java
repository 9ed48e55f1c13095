/*
 * Displays and controls the shared AudioPlayer instance. onCreate copies the player's current
 * song, progress, timer, loading and play state into the views, then registers the activity so
 * that later changes arrive through the OnAudioPlayerListener callbacks; onDestroy removes it
 * again. Clicks either call the player's controls directly or open the sleep timer and play list
 * dialogs. The seek bar shows progress as a percentage: player positions are scaled into it, and a
 * drag is sent back as that percentage once the touch ends.
 */
package cn.gallavia.soundsea.ui.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.audioplayer.OnAudioPlayerListener;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.staticobjs.StaticObjects;
import cn.gallavia.soundsea.ui.base.BaseActivity;
import cn.gallavia.soundsea.ui.base.view.CircleImageView;
import cn.gallavia.soundsea.ui.floatplayer.SongPlayListDialog;
import cn.gallavia.soundsea.utils.GlideUtil;

import com.gallavia.base.utils.TimeUtil;
import com.gallavia.base.utils.ToastUtil;

/**
 * 音频播放页. Shows the current song of AudioPlayer with its controls, the sleep timer and the
 * play list, and follows the player's callbacks while it is open.
 */
public class AudioPlayerActivity extends BaseActivity implements OnAudioPlayerListener, SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.player_bg_iv)
    AudioPlayerBgImageView bgImageView;
    @BindView(R.id.player_title_tv)
    TextView titleTv;
    @BindView(R.id.player_cover_iv)
    CircleImageView coverIv;
    @BindView(R.id.player_loading_pb)
    ProgressBar loadingPb;
    @BindView(R.id.player_current_time_tv)
    TextView currentTimeTv;
    @BindView(R.id.player_total_time_tv)
    TextView totalTimeTv;
    @BindView(R.id.player_seekbar)
    SeekBar seekBar;
    @BindView(R.id.player_play_iv)
    ImageView playIv;
    @BindView(R.id.player_set_time_tv)
    TextView setTimeTv;

    /**
     * While the user drags the seek bar, progress callbacks do not move it.
     */
    private boolean isDragging = false;
    /**
     * The open play list dialog, or null. onAudioChange passes each new song to it, and its
     * onClose callback clears it.
     */
    private SongPlayListDialog playListDialog;

    /**
     * Callers pass the application context, so the activity starts in a new task.
     */
    public static void open(Context context) {
        open(context, AudioPlayerActivity.class);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_audio_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seekBar.setOnSeekBarChangeListener(this);
        AudioPlayer player = AudioPlayer.getInstance();
        // The player may already be running, so the screen starts from its state.
        Song song = player.getCurrentMusic();
        if (song != null) {
            // onAudioChange reads fields of the song, so it is skipped when no song is loaded.
            onAudioChange(song);
        }
        // With a duration of 0, onAudioProgress shows an empty bar instead of dividing by zero.
        onAudioProgress(player.getCurrentPosition(), player.getDuration());
        onTimeCountDown(player.getTimeCount());
        onAudioLoading(player.isLoading());
        // The layout shows the play icon until then.
        if (player.isPlaying()) {
            onAudioStart();
        }
        // From here on the player calls back into this activity; onDestroy removes the listener.
        player.addOnPlayEventListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bgImageView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bgImageView.pause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the rest of the teardown means no player callback reaches the views
        // of an activity that is being destroyed.
        AudioPlayer.getInstance().removeOnPlayEventListener(this);
        bgImageView.destroy();
        super.onDestroy();
    }

    @OnClick({R.id.player_back_iv, R.id.player_play_iv, R.id.player_prev_iv, R.id.player_next_iv,
            R.id.player_set_time_tv, R.id.player_song_list_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.player_back_iv:
                finish();
                break;
            case R.id.player_play_iv:
                // playPause toggles the player; the icon is changed only when onAudioStart or
                // onAudioPause arrives.
                AudioPlayer.getInstance().playPause();
                break;
            case R.id.player_prev_iv:
                AudioPlayer.getInstance().prev();
                break;
            case R.id.player_next_iv:
                AudioPlayer.getInstance().next();
                break;
            case R.id.player_set_time_tv:
                // The dialog starts from the sleep time saved in StaticObjects.
                new AudioPlayerSetTimeDialog(this, StaticObjects.getSleepPlayerCountTime(), new AudioPlayerSetTimeDialog.SetTimeListener() {
                    @Override
                    public void onSetTime(int minutes) {
                        ToastUtil.toast(AudioPlayerActivity.this, "设置成功");
                        // Minutes to seconds; 0 cancels the timer.
                        AudioPlayer.getInstance().setCloseTimeCount(60 * minutes);
                    }
                }).show();
                break;
            case R.id.player_song_list_tv:
                playListDialog = new SongPlayListDialog(this, new SongPlayListDialog.PlayListDialogListener() {
                    @Override
                    public void onClose() {
                        // Clearing the field on close stops onAudioChange from updating a
                        // dismissed list.
                        playListDialog = null;
                    }

                    @Override
                    public void onChangePlayMode() {

                    }
                }, false).show();
                break;
        }
    }

    @Override
    public void onAudioChange(Song song) {
        titleTv.setText(song.getName());
        // Marquee scrolling needs the title selected.
        titleTv.setSelected(true);
        GlideApp.with(this).load(song.getAvatar()).apply(GlideUtil.defaultRequestOption()).into(coverIv);
        // The background gets both the avatar and the cover address, while the round cover view
        // loads only the avatar.
        bgImageView.displayImage(song.getAvatar(), song.getCover());
        if (playListDialog != null) {
            playListDialog.updateSelectSong(song);
        }
    }

    @Override
    public void onAudioProgress(long current, long duration) {
        // 45000 of 180000 gives 25. A zero duration shows 0.
        if (!isDragging) {
            seekBar.setProgress(duration == 0 ? 0 : (int) (current * 100 / duration));
        }
        currentTimeTv.setText(TimeUtil.timeFormat(current));
        totalTimeTv.setText(TimeUtil.timeFormat(duration));
    }

    @Override
    public void onTimeCountDown(long countDown) {
        // Seconds left, shown as time; with no timer the button reads 定时.
        setTimeTv.setText(countDown > 0 ? TimeUtil.timeFormat(countDown * 1000) : "定时");
    }

    @Override
    public void onAudioLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the spinner takes no space while hidden.
        loadingPb.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAudioStart() {
        playIv.setImageResource(android.R.drawable.ic_media_pause);
    }

    @Override
    public void onAudioPause() {
        playIv.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public void onAudioBufferingUpdate(int percent) {
        // Buffering arrives as a percentage, on the same scale as the progress, so the buffered
        // part lines up with the played part.
        seekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // This stops onAudioProgress from pulling the thumb back while the finger is down.
        isDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared before the seek, so the next progress callback can move the bar again.
        isDragging = false;
        // The bar holds a percentage, which is what seekTo(int) takes.
        AudioPlayer.getInstance().seekTo(seekBar.getProgress());
    }
}
