/*
 * Inflates its own picture and control layout inside the IjkVideoView and hands the TextureView to
 * the player. Player callbacks for start, pause, completion, progress and size are handled only
 * when isKeyMatch() holds. Start, pause and completion go through updateShowStatus, which shows
 * the controls, sets the play or pause icon and, while the player is playing, schedules
 * hideRunnable. Whether the controls count as shown depends on the play button's visibility, and
 * the full-screen flag only chooses which callback the button reports.
 */
package cn.gallavia.soundsea.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;

import com.gallavia.gles.views.IjkVideoView;

/**
 * 简单视频播放布局：画面、封面、加载进度和播放/返回/全屏控件。
 * Plays through IjkVideoView. A tap shows the controls; while playing they hide again after 3 s.
 * The control clicks are reported with the Video set as this view's tag.
 */
public class CustomSimpleVideoLayout extends IjkVideoView {

    /**
     * Milliseconds, passed to postDelayed.
     */
    private static final long HIDE_DELAY = 3000;

    private TextureView textureView;
    private ImageView coverImageView;
    private View progressBar;
    private View controlContainer;
    private ImageView playImageView;
    private View backView;
    private ImageView fullScreenImageView;
    /**
     * Changes only through setFullScreen; this view never resizes itself for full screen.
     */
    private boolean isFullScreen = false;
    private ControlClickListener controlListener;
    /**
     * Optional; while null, no show, hide, progress or start events are reported.
     */
    private showAndProgressListener showListener;

    public interface ControlClickListener {
        void onPlayClick(Video video);

        void onBackClick(Video video);

        void onFullScreenClick(Video video);

        void onNormalScreenClick(Video video);
    }

    public interface showAndProgressListener {
        void show();

        void hide();

        void onProgress(long position);

        void onVideoStart();
    }

    public CustomSimpleVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the layout's views become children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_simple_video, this, true);
        textureView = findViewById(R.id.video_texture_view);
        coverImageView = findViewById(R.id.video_cover_iv);
        progressBar = findViewById(R.id.video_progress_bar);
        controlContainer = findViewById(R.id.video_control_container);
        playImageView = findViewById(R.id.video_play_iv);
        backView = findViewById(R.id.video_back_iv);
        fullScreenImageView = findViewById(R.id.video_fullscreen_iv);
        // Must come after the lookup so the player renders into the inflated TextureView.
        setTextureView(textureView);

        // Tapping the picture area toggles the controls; showing them this way also restarts the
        // auto-hide while the player is playing.
        controlContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isControlShown()) {
                    hideControl();
                } else {
                    updateShowStatus();
                }
            }
        });
        playImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // playPause runs first so that updateShowStatus reads the new playing state for
                // the icon and the auto-hide.
                playPause();
                updateShowStatus();
                if (controlListener != null) {
                    // The tag must be a Video or null; any other tag type throws
                    // ClassCastException in these handlers.
                    controlListener.onPlayClick((Video) getTag());
                }
            }
        });
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onBackClick((Video) getTag());
                }
            }
        });
        fullScreenImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener == null) {
                    return;
                }
                // Chooses the callback from the stored flag, not from the view's actual size.
                if (isFullScreen) {
                    controlListener.onNormalScreenClick((Video) getTag());
                } else {
                    controlListener.onFullScreenClick((Video) getTag());
                }
            }
        });
    }

    public ImageView getCoverImageView() {
        return coverImageView;
    }

    public View getProgressBar() {
        return progressBar;
    }

    public void setControlListener(ControlClickListener listener) {
        controlListener = listener;
    }

    public void setShowAndProgressListener(showAndProgressListener listener) {
        showListener = listener;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        // The selected state mirrors the flag so the button's drawable can reflect it.
        fullScreenImageView.setSelected(fullScreen);
    }

    /**
     * 显示控件，播放中 3 秒后自动隐藏
     */
    public void updateShowStatus() {
        // Removing the pending hide first keeps the calls from stacking: taps at 0 s and 2 s while
        // playing hide the controls at 5 s, not at 3 s.
        removeCallbacks(hideRunnable);
        playImageView.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        setControlVisible(true);
        if (player.isPlaying()) {
            postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    /**
     * Only the play button is checked, because setControlVisible always switches all three
     * controls together.
     */
    private boolean isControlShown() {
        return playImageView.getVisibility() == View.VISIBLE;
    }

    private void hideControl() {
        removeCallbacks(hideRunnable);
        setControlVisible(false);
    }

    private void setControlVisible(boolean visible) {
        // INVISIBLE keeps the controls' layout space, so nothing shifts when they hide.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        playImageView.setVisibility(visibility);
        fullScreenImageView.setVisibility(visibility);
        backView.setVisibility(visibility);
        if (showListener != null) {
            if (visible) {
                showListener.show();
            } else {
                showListener.hide();
            }
        }
    }

    /**
     * Runs on the UI thread through postDelayed and hides the controls without changing the icon.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setControlVisible(false);
        }
    };

    @Override
    public void onStarted() {
        super.onStarted();
        // Callbacks are acted on only when isKeyMatch() holds; otherwise only the superclass
        // handling runs.
        if (isKeyMatch()) {
            updateShowStatus();
            if (showListener != null) {
                showListener.onVideoStart();
            }
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        if (isKeyMatch()) {
            updateShowStatus();
        }
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        if (isKeyMatch()) {
            updateShowStatus();
        }
    }

    @Override
    public void onProgress(long position, long duration) {
        // Only the position is forwarded; duration is not passed on to the listener.
        super.onProgress(position, duration);
        if (isKeyMatch() && showListener != null) {
            showListener.onProgress(position);
        }
    }

    /**
     * Fits the picture into this view, keeping the video's aspect ratio.
     */
    @Override
    public void onSizeChanged(int width, int height, int rotate) {
        super.onSizeChanged(width, height, rotate);
        // Skips the fit until this view has been measured, since a zero width or height would give
        // a zero-sized picture.
        if (!isKeyMatch() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Uses the smaller of the two fit factors: for a 1080x1920 view and a 1280x720 video, the
        // factors are 0.84375 and 2.67, so the picture becomes 1080x607.
        float scale = Math.min(getWidth() * 1f / width, getHeight() * 1f / height);
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        params.width = (int) (width * scale);
        params.height = (int) (height * scale);
        textureView.setLayoutParams(params);
    }
}
