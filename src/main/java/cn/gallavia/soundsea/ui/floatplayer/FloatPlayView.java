/*
 * A mini player bar that mirrors the shared AudioPlayer. It shows the current song's title, avatar
 * and progress, toggles play and pause, skips to the next song, and opens the full player or a
 * play-list sheet. While it is attached to a window it listens to AudioPlayer callbacks and to
 * EventBus messages, and it stays hidden while no song exists. When a song is first shown its
 * progress comes from saved preferences, and after that it comes from live progress callbacks,
 * which also spin the avatar.
 */
package cn.gallavia.soundsea.ui.floatplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.audioplayer.OnAudioPlayerListener;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.events.MessageEvent;
import cn.gallavia.soundsea.ui.base.view.CircleImageView;
import cn.gallavia.soundsea.ui.player.AudioPlayerActivity;

import com.gallavia.base.utils.CheckUtil;
import com.gallavia.base.utils.ClickUtils;
import com.gallavia.base.utils.DisplayUtil;
import com.gallavia.base.utils.ParseUtils;
import com.gallavia.base.utils.SPUtils;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description ： 悬浮播放器
 */

public class FloatPlayView extends LinearLayout implements OnAudioPlayerListener {

    private View mDJFloatPlayView;
    private String TAG = FloatPlayView.class.getName();
    private Context mContext;
    /**
     * Remembers the caller's last setShow choice, and onAudioChange and onAudioStart make the bar
     * visible only while it is true.
     */
    private boolean setShow = true;

    @BindView(R.id.float_player_song_title)
    TextView floatPlayerSongTitle;
    @BindView(R.id.float_player_progressbar)
    ProgressBar floatPlayerProgressbar;
    @BindView(R.id.float_player_song_face_iv)
    CircleImageView floatPlayerSongFaceIv;
    @BindView(R.id.float_player_play)
    AppCompatImageButton floatPlayerPlay;

    /**
     * Holds the open play-list sheet, or null. Its onClose callback clears this field, so song
     * changes stop updating a dismissed sheet.
     */
    private SongPlayListDialog playListDialog;

    public FloatPlayView(Context context) {
        super(context);
        initFloatPlayView(context);
    }

    public FloatPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFloatPlayView(context);
    }

    public FloatPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFloatPlayView(context);
    }

    private void initFloatPlayView(Context context) {
        this.mContext = context;
        // With this as the root, the layout is attached here and inflate returns this, so changing
        // the visibility of mDJFloatPlayView shows or hides the whole bar.
        mDJFloatPlayView = LayoutInflater.from(context).inflate(R.layout.float_view_player, this);
        // Binds from the view itself, so the widget fields and all four click targets are ready
        // before changeSongUi runs.
        ButterKnife.bind(this);

        Song currentSong = AudioPlayer.getInstance().getCurrentMusic();
        if (currentSong == null) {
            mDJFloatPlayView.setVisibility(View.GONE);
        } else {
            changeSongUi(currentSong);
            mDJFloatPlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 控制是否显示
     *
     * @param show
     */
    public void setShow(boolean show) {
        // The flag is kept even before any song, so the first song shows only a wanted player.
        setShow = show;
        // 没有音频的话, 不显示浮窗
        if (AudioPlayer.getInstance().getCurrentMusic() == null) return;
        if (show) {
            mDJFloatPlayView.setVisibility(View.VISIBLE);
        } else {
            mDJFloatPlayView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister calls in onDetachedFromWindow, so a detached
        // bar receives neither events nor player callbacks.
        EventBus.getDefault().register(this);
        AudioPlayer.getInstance().addOnPlayEventListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (CheckUtil.isEmpty(messageEvent)) return;

        // Hides the bar without touching setShow, so a later song change or start can make it
        // visible again.
        if (messageEvent.event_type == MessageEvent.FLOAT_VIEW_MESSAGE_TYPE) {
            mDJFloatPlayView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        AudioPlayer.getInstance().removeOnPlayEventListener(this);
        super.onDetachedFromWindow();
    }

    @OnClick({R.id.float_player_song_list, R.id.float_player_next,
            R.id.float_player_play, R.id.layout})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped here, on top of the debouncing listener that the binding
        // installs.
        if (ClickUtils.isFastClick()) return;

        switch (view.getId()) {
            case R.id.layout:
                // With no current song, the tap does nothing.
                if(AudioPlayer.getInstance().getCurrentMusic() == null) return;
                AudioPlayerActivity.open(App.getInstance());
                break;
            case R.id.float_player_song_list:
                // Every tap builds a new sheet, and the sheet is kept in playListDialog so that
                // changeSongUi can move its selection.
                playListDialog = new SongPlayListDialog(mContext, new SongPlayListDialog.PlayListDialogListener() {
                    @Override
                    public void onClose() {
                        playListDialog = null;
                    }

                    @Override
                    public void onChangePlayMode() {

                    }
                }, true).show();
                break;
            case R.id.float_player_play:
                AudioPlayer.getInstance().playPause();
                break;
            case R.id.float_player_next:
                AudioPlayer.getInstance().next();
                break;
        }
    }

    @Override
    public void onAudioChange(Song audio) {
        if (setShow) {
            mDJFloatPlayView.setVisibility(View.VISIBLE);
        }
        // The title and progress are refreshed even while setShow keeps the bar hidden.
        changeSongUi(audio);
    }

    @Override
    public void onAudioStart() {
        if (setShow) {
            mDJFloatPlayView.setVisibility(View.VISIBLE);
        }
        floatPlayerPlay.setSelected(true);
    }

    @Override
    public void onAudioPause() {
        floatPlayerPlay.setSelected(false);
        // Clears any view animation on the avatar, but the rotation set in onAudioProgress stays
        // at its last angle.
        floatPlayerSongFaceIv.clearAnimation();

    }

    @Override
    public void onAudioBufferingUpdate(int percent) {

    }

    @Override
    public void onAudioLoading(boolean loading) {

    }

    @Override
    public void onTimeCountDown(long countDown) {

    }

    @Override
    public void onAudioProgress(long current, long duration) {
        updateProgressUI(current, duration);
        long period = 25000L;
        // Float division minus integer division leaves the fractional part of one 25000-unit turn.
        // For example, current 30000 gives 1.2 - 1 = 0.2, which is 72 degrees.
        float rotation = 360 * (current / (float) period - current / period);
        floatPlayerSongFaceIv.setRotation(rotation);
    }

    private void changeSongUi(Song song) {
        if (CheckUtil.isEmpty(song)) return;
        if (playListDialog != null) {
            playListDialog.updateSelectSong(song);
        }
        if (AudioPlayer.getInstance().isPlaying()) {
            floatPlayerPlay.setSelected(true);
        } else {
            floatPlayerPlay.setSelected(false);
        }
        floatPlayerSongTitle.setText(song.getName());
        // Selecting the title lets a marquee-styled TextView scroll a long name, and the 20 dp
        // fading edge softens its ends.
        floatPlayerSongTitle.setSelected(true);
        floatPlayerSongTitle.setHorizontalFadingEdgeEnabled(true);
        floatPlayerSongTitle.setFadingEdgeLength(DisplayUtil.dp2px(mContext, 20));

        long totalSecond = song.getSongTime();


        // A saved progress is reused only when the stored song id matches this song.
        String lastPlayMid = ParseUtils.parseString(SPUtils.get(getContext(), "LAST_SONG_MID", ""));
        if (!CheckUtil.isEmpty(lastPlayMid)) {
            if (lastPlayMid.equals(song.getMid())) {

                long lastPlayProgress = (long) SPUtils.get(mContext, "CACHE_CURRENT_MUSIC_PLAY_PRGRESS", 0L);
                if (totalSecond != 0) {
                    // The saved value is divided by the song time times 1000 and scaled to a
                    // percent. For example, 30000 saved against a song time of 120 gives
                    // 30000/120000 = 0.25, so 25. A zero song time skips this and leaves the bar
                    // as it was.
                    floatPlayerProgressbar.setProgress((int) ((lastPlayProgress / ((totalSecond * 1000.0)) * 100)));
                }
            }
        }

        GlideApp.with(this).asBitmap().load(song.getAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.ic_default)).into(floatPlayerSongFaceIv);

    }

    private void updateProgressUI(long current, long duration) {
        // A zero duration would divide by zero below, so the bar is set to 0 instead.
        if (duration == 0) {
            if (floatPlayerProgressbar != null) {
                floatPlayerProgressbar.setProgress(0);
            }
        } else {
            // Multiplying before dividing keeps integer precision, for example 45000 * 100 /
            // 180000 = 25.
            int pro = (int) (current * 100 / duration);
            if (floatPlayerProgressbar != null) {
                floatPlayerProgressbar.setProgress(pro);
            }
        }
    }
}
