/*
 * Stand-in for IjkMediaPlayer of ijkplayer (tv.danmaku.ijk.media.player), written for this project.
 * The native ijk player is not at hand, so this one hands the playback on to
 * android.media.MediaPlayer: data source, prepare, start, pause, stop, reset, release, seek,
 * position, duration, looping, volume, speed, surface and the listeners, each listener being
 * called with this player. Like ijk it takes start, pause, stop and seek in any state: a call the
 * platform player would refuse in its current state is kept for later (start/pause/seek while
 * preparing) or dropped. A data source "ijkio:<layer>:...:<url>" names ijk's own cache and hook
 * layers; the platform plays the <url>. The option "seek-at-start" is honoured when prepared; the
 * other ijk-only extras (options, log level, cache share) keep their values, and the file size and
 * cached file position, which the platform does not report, read 0.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int IJK_LOG_DEBUG = 3;

    private static final String IJKIO = "ijkio:";

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STOPPED = 3;

    private static int sLogLevel;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Map<String, Object> mOptions = new HashMap<>();
    private int mState = STATE_IDLE;
    private boolean mStartOnPrepared;
    private long mSeekAtStart;
    private boolean mSkipSeekComplete;
    private float mSpeed = 1f;
    private boolean mLogEnabled;
    private int mCacheShare;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnNativeInvokeListener mOnNativeInvokeListener;

    public interface OnNativeInvokeListener {
        int EVENT_WILL_HTTP_OPEN = 1;
        int EVENT_DID_HTTP_OPEN = 2;
        int EVENT_DID_HTTP_SEEK = 4;

        boolean onNativeInvoke(int event, Bundle args);
    }

    public IjkMediaPlayer() {
        Bridge bridge = new Bridge();
        mPlayer.setOnPreparedListener(bridge);
        mPlayer.setOnCompletionListener(bridge);
        mPlayer.setOnBufferingUpdateListener(bridge);
        mPlayer.setOnSeekCompleteListener(bridge);
        mPlayer.setOnVideoSizeChangedListener(bridge);
        mPlayer.setOnErrorListener(bridge);
        mPlayer.setOnInfoListener(bridge);
    }

    public static void native_setLogLevel(int level) {
        sLogLevel = level;
    }

    public void setLogEnabled(boolean enable) {
        mLogEnabled = enable;
    }

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
        if ("seek-at-start".equals(name)) {
            mSeekAtStart = value;
        }
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioStreamType(streamType);
    }

    public void setDataSource(String path) throws IOException {
        if (path != null && path.startsWith(IJKIO)) {
            // Drops the layer names up to the url, e.g. "cache:httphook:http://a/b.mp3".
            path = path.substring(IJKIO.length());
            int colon;
            while ((colon = path.indexOf(':')) > 0 && !path.startsWith("//", colon + 1)) {
                path = path.substring(colon + 1);
            }
        }
        mPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
        mState = STATE_PREPARING;
    }

    @Override
    public void start() {
        if (mState == STATE_PREPARED) {
            mPlayer.start();
            if (mSpeed != 1f) {
                applySpeed();
            }
        } else if (mState == STATE_PREPARING) {
            mStartOnPrepared = true;
        }
    }

    @Override
    public void pause() {
        if (mState == STATE_PREPARED && mPlayer.isPlaying()) {
            mPlayer.pause();
        } else if (mState == STATE_PREPARING) {
            mStartOnPrepared = false;
        }
    }

    public void stop() {
        if (mState == STATE_PREPARED || mState == STATE_STOPPED) {
            mPlayer.stop();
            mState = STATE_STOPPED;
        } else if (mState == STATE_PREPARING) {
            reset();
        }
    }

    public void reset() {
        mPlayer.reset();
        mState = STATE_IDLE;
        mStartOnPrepared = false;
        mSeekAtStart = 0;
    }

    public void release() {
        mPlayer.release();
        mState = STATE_IDLE;
    }

    public void seekTo(long msec) {
        if (mState == STATE_PREPARED) {
            mPlayer.seekTo((int) msec);
        } else if (mState == STATE_PREPARING) {
            mSeekAtStart = msec;
        }
    }

    public boolean isPlaying() {
        return mState == STATE_PREPARED && mPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mState == STATE_PREPARED || mState == STATE_STOPPED ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mState == STATE_PREPARED || mState == STATE_STOPPED ? mPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    /** Only while playing: on a paused platform player a speed would start it. */
    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        }
    }

    public void setCacheShare(int share) {
        mCacheShare = share;
    }

    public long getFileSize() {
        return 0;
    }

    public long getCacheStatisticFilePos() {
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /** Kept only: the platform player reports no http open/seek events. */
    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        mOnNativeInvokeListener = listener;
    }

    /** Passes the platform player's callbacks on to the app's listeners, with this player. */
    private class Bridge implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            mState = STATE_PREPARED;
            if (mSeekAtStart > 0) {
                // A start position is no seek of the app's: its completion is not reported.
                mSkipSeekComplete = true;
                mPlayer.seekTo((int) mSeekAtStart);
                mSeekAtStart = 0;
            }
            if (mStartOnPrepared) {
                mStartOnPrepared = false;
                start();
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mSkipSeekComplete) {
                mSkipSeekComplete = false;
            } else if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The platform player now takes only reset or release; false lets it report completion.
            mState = STATE_IDLE;
            return mOnErrorListener != null && mOnErrorListener.onError(IjkMediaPlayer.this, what, extra);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return mOnInfoListener != null && mOnInfoListener.onInfo(IjkMediaPlayer.this, what, extra);
        }
    }
}
