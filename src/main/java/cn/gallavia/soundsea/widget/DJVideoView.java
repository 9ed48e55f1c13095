package cn.gallavia.soundsea.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import cn.gallavia.soundsea.ui.video.StatusListener;

import com.gallavia.gles.videoplayer.IjkVideoPlayer;
import com.gallavia.gles.views.IjkTextureView;

/**
 * Video view of the comment page. Plays through the shared IjkVideoPlayer under a key of its own
 * and reports the playback to a StatusListener. setUrl starts playing at once.
 */
public class DJVideoView extends IjkTextureView {

    private StatusListener statusListener;
    /**
     * False shows only the placeholder picture while the sound plays.
     */
    private boolean isMv = true;
    private boolean isLoop = false;
    /**
     * True from the first frame until the shared player stops or fails; without it start()
     * reloads the url from the last position.
     */
    private boolean hasMedia = false;
    private long lastPosition;
    private long lastDuration;

    public DJVideoView(Context context) {
        this(context, null);
    }

    public DJVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        key = "DJVideoView@" + System.identityHashCode(this);
        setPlayerListener(new IjkVideoPlayer.PlayerListener() {
            @Override
            public void onCompleted() {
                if (isLoop) {
                    play(0);
                } else if (statusListener != null) {
                    statusListener.onVideoPlayComplete();
                }
            }

            @Override
            public void onError(String message) {
                hasMedia = false;
            }

            @Override
            public void onPaused() {
                if (statusListener != null) statusListener.onVideoPause();
            }

            @Override
            public void onSizeChanged(int width, int height, int rotate) {
                if (statusListener != null) statusListener.onVideoSizeChange(width, height);
            }

            @Override
            public void onStarted() {
                hasMedia = true;
                if (statusListener != null) statusListener.onVideoStart();
            }

            @Override
            public void onStopped() {
                hasMedia = false;
            }

            @Override
            public void onProgress(long position, long duration) {
                lastPosition = position;
                lastDuration = duration;
                if (statusListener != null) statusListener.onVideoProgress(position, duration);
            }

            @Override
            public void onBindChanged(String newBindKey, String oldBindKey) {
            }
        });
    }

    public void setMv(boolean mv) {
        isMv = mv;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    public void setUrl(String url) {
        setUrl(url, 0);
    }

    /**
     * Plays url from posMs.
     */
    public void setUrl(String url, long posMs) {
        setUrl(url, key);
        play(posMs);
    }

    @Override
    public void play(long seekMs) {
        super.play(seekMs);
        if (!isMv) {
            unBindPlayer();
        }
    }

    public void setBitmapIfNeeded(Bitmap bitmap) {
        setPlaceHolderImage(bitmap);
    }

    /**
     * Resumes, or after the end plays again from the start. If another view took the player or it
     * was stopped, the url is loaded again at the last position.
     */
    public void start() {
        if (isKeyMatch() && hasMedia) {
            player.start();
        } else {
            play(lastPosition);
        }
    }

    public void pause() {
        if (isKeyMatch()) player.pause();
    }

    public void stop() {
        if (isKeyMatch()) player.stop();
    }

    public boolean isPlaying() {
        return isKeyMatch() && player.isPlaying();
    }

    /**
     * fraction of the length, 0 to 1.
     */
    public void seekTo(float fraction) {
        if (isKeyMatch() && lastDuration > 0) {
            seekTo((long) (fraction * lastDuration));
        }
    }

    /**
     * 0.3 dims the picture (after the end), 1 shows it fully.
     */
    public void setHighlight(float highlight) {
        setAlpha(highlight);
    }

    /**
     * After a size change or a return to the page: takes the player's output back and redraws
     * the placeholder while nothing plays.
     */
    public void requestUpdate() {
        if (isKeyMatch() && isMv) {
            bindPlayer();
            if (bitmap != null && !player.isPlaying()) {
                player.setBitmapIfNeeded(bitmap);
            }
        }
    }

    public void onDestroy() {
        release(false);
    }

    public interface OnTapListener {
        void onTap();

        void onSlide();

        void onUpSlide();
    }
}
