/*
 * A TextureView that shows video from an IjkVideoPlayer and plays one url under one key through
 * it. Construction gets the player from IjkVideoPlayer.getInstance(), registers
 * innerPlayerListener with it and wraps this view in a TextureViewHolder. play binds that holder
 * with the placeholder bitmap and key, then queues setUrl through runTask. Player events reach the
 * caller's listener only while the player's key equals this view's key; onBindChanged always
 * passes through. setUrl must come before play, since play reads url and key; release undoes the
 * bind and the listener registration.
 */
package com.gallavia.gles.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.gallavia.gles.videoplayer.IjkVideoPlayer;

public class IjkTextureView extends TextureView {
    public static final String TAG = "IjkTextureView";
    /**
     * Only used in the onBindChanged log line, to tell views apart; callers may overwrite it.
     */
    public String name = TAG;

    protected IjkVideoPlayer player;
    private IjkVideoPlayer.PlayerListener playerListener;
    protected String key;
    protected String url;
    protected Bitmap bitmap;
    /**
     * Created once in initPlayer and handed to bind and unbind; setPlayer repoints it at a new
     * player instead of making a new holder.
     */
    IjkVideoPlayer.TextureViewHolder textureViewHolder;

    // Forwards player events to playerListener only while the shared player is playing this view's key.
    private IjkVideoPlayer.PlayerListener innerPlayerListener = new IjkVideoPlayer.PlayerListener() {
        @Override
        public void onCompleted() {
            if (isKeyMatch()) {
                Log.d(TAG, "onCompleted " + key);
                if (playerListener != null) {
                    playerListener.onCompleted();
                }
            }
        }

        @Override
        public void onError(String message) {
            if (isKeyMatch()) {
                Log.d(TAG, "onError " + key + ", " + message);
                if (playerListener != null) {
                    playerListener.onError(message);
                }
            }
        }

        @Override
        public void onPaused() {
            if (isKeyMatch()) {
                Log.d(TAG, "onPaused " + key);
                if (playerListener != null) {
                    playerListener.onPaused();
                }
            }
        }

        @Override
        public void onSizeChanged(int width, int height, int rotate) {
            if (isKeyMatch()) {
                Log.d(TAG, "onSizeChanged " + key
                        + ", width=" + width
                        + ", height=" + height
                        + ", rotate=" + rotate);
                if (playerListener != null) {
                    playerListener.onSizeChanged(width, height, rotate);
                }
            }
        }

        @Override
        public void onStarted() {
            if (isKeyMatch()) {
                Log.d(TAG, "onStarted " + key);
                if (playerListener != null) {
                    playerListener.onStarted();
                }
            }
        }

        @Override
        public void onStopped() {
            if (isKeyMatch()) {
                Log.d(TAG, "onStopped " + key);
                if (playerListener != null) {
                    playerListener.onStopped();
                }
            }
        }

        @Override
        public void onProgress(long position, long duration) {
            if (isKeyMatch()) {
                if (playerListener != null) {
                    playerListener.onProgress(position, duration);
                }
            }
        }

        @Override
        public void onBindChanged(String newBindKey, String oldBindKey) {
            Log.d(TAG, "onBindChanged from " + oldBindKey + " to " + newBindKey + " " + name);
            if (playerListener != null) {
                playerListener.onBindChanged(newBindKey, oldBindKey);
            }
        }
    };

    public IjkTextureView(Context context) {
        this(context, null);
    }

    public IjkTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public IjkTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPlayer();
    }

    /**
     * Runs from the four-argument constructor, which the other three chain to, so every instance
     * is registered from construction until release or setPlayer removes it.
     */
    private void initPlayer() {
        player = IjkVideoPlayer.getInstance();
        player.addPlayerListener(innerPlayerListener);
        textureViewHolder = new IjkVideoPlayer.TextureViewHolder(player, this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void setPlayerListener(IjkVideoPlayer.PlayerListener listener) {
        playerListener = listener;
    }

    /**
     * False when the player has no key or a different one, and also when this view's key is null,
     * because String.equals(null) is false; player key "a" with view key "a" gives true.
     */
    protected boolean isKeyMatch() {
        return player.getKey() != null && player.getKey().equals(key);
    }

    /**
     * Same player or null is a no-op; otherwise the inner listener moves from the old player to
     * the new one, so events never arrive from both.
     */
    public void setPlayer(IjkVideoPlayer player) {
        if (this.player == player || player == null) {
            return;
        }
        this.player.removePlayerListener(innerPlayerListener);
        this.player = player;
        player.addPlayerListener(innerPlayerListener);
        if (textureViewHolder != null) {
            textureViewHolder.setPlayer(player);
        }
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public IjkVideoPlayer getPlayer() {
        return player;
    }

    /**
     * Only stores the values; nothing reaches the player until play or bindPlayer.
     */
    public void setUrl(String url, String key) {
        this.url = url;
        this.key = key;
    }

    /**
     * Stops whatever is playing, binds synchronously, and only then queues setUrl on runTask, so
     * the url is set after this view is bound.
     */
    public void play() {
        player.stop();
        player.bind(textureViewHolder, bitmap, key);
        player.runTask(new Runnable() {
            @Override
            public void run() {
                player.setUrl(url);
            }
        });
    }

    /**
     * seekMs is captured by the task and passed to setUrl as the start position.
     */
    public void play(long seekMs) {
        player.stop();
        player.bind(textureViewHolder, bitmap, key);
        player.runTask(new Runnable() {
            @Override
            public void run() {
                player.setUrl(url, seekMs);
            }
        });
    }

    public void seekTo(long ms) {
        player.seekTo(ms);
    }

    /**
     * Does nothing unless this view's key matches, so one view cannot toggle another view's video.
     */
    public void playPause() {
        if (isKeyMatch()) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        }
    }

    /**
     * Stores the bitmap for later bind calls and hands it to the player at once as well.
     */
    public void setPlaceHolderImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        player.setBitmapIfNeeded(bitmap);
    }

    public void bindPlayer() {
        player.bind(textureViewHolder, bitmap, key);
    }

    public void unBindPlayer() {
        player.unbind(textureViewHolder);
    }

    /**
     * Unbinds and drops both listeners first; the player is stopped only when asked, so it can
     * keep playing for another view.
     */
    public void release(boolean stopPlayer) {
        unBindPlayer();
        playerListener = null;
        player.removePlayerListener(innerPlayerListener);
        if (stopPlayer) player.stop();
    }
}
