/*
 * A FrameLayout that is itself an IjkVideoPlayer listener and drives playback of one url and key
 * into a TextureView given through setTextureView. play stops the player, then queues both bind
 * and setUrl through runTask, and records the Video held in the view's tag in the recent list on
 * an io thread. Player events are forwarded to the caller's listener only while the player's key
 * equals this view's key; onBindChanged always passes through. setTextureView must run before play
 * or bindPlayer, because until then the holder is null.
 */
package com.gallavia.gles.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.widget.FrameLayout;

import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.manager.VideoListManager;

import com.gallavia.gles.videoplayer.IjkVideoPlayer;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class IjkVideoView extends FrameLayout implements IjkVideoPlayer.PlayerListener {
    public static final String TAG = "IjkVideoView";
    public String name = TAG;

    protected IjkVideoPlayer player;
    private IjkVideoPlayer.PlayerListener playerListener;
    protected String key;
    protected String url;
    protected Bitmap bitmap;
    /**
     * Null until setTextureView receives a non-null view; play, bindPlayer and unBindPlayer hand
     * it to the player as is.
     */
    public IjkVideoPlayer.TextureViewHolder textureViewHolder;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPlayer();
    }

    /**
     * The view registers itself, so its own onX methods are the callbacks.
     */
    private void initPlayer() {
        player = IjkVideoPlayer.getInstance();
        player.addPlayerListener(this);
    }

    /**
     * A null argument is ignored and keeps the old holder; each non-null call builds a new holder
     * on the current player.
     */
    public void setTextureView(TextureView textureView) {
        if (textureView != null) {
            textureViewHolder = new IjkVideoPlayer.TextureViewHolder(player, textureView);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public void setPlayerListener(IjkVideoPlayer.PlayerListener listener) {
        playerListener = listener;
    }

    /**
     * False when the player has no key, when the keys differ, or when this view's key is null,
     * since String.equals(null) is false.
     */
    protected boolean isKeyMatch() {
        return player.getKey() != null && player.getKey().equals(key);
    }

    /**
     * Same player or null is a no-op; otherwise registration moves to the new player and the
     * holder is repointed.
     */
    public void setPlayer(IjkVideoPlayer player) {
        if (this.player == player || player == null) {
            return;
        }
        this.player.removePlayerListener(this);
        this.player = player;
        player.addPlayerListener(this);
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

    public void setUrl(String url, String key) {
        this.url = url;
        this.key = key;
    }

    /**
     * bind runs inside the task, so textureViewHolder, bitmap and key are read when the task runs;
     * a setUrl call made before then changes what gets bound and played.
     */
    public void play() {
        player.stop();
        player.runTask(new Runnable() {
            @Override
            public void run() {
                player.bind(textureViewHolder, bitmap, key);
                player.setUrl(url);
            }
        });
        store2Local();
    }

    /**
     * Same queued bind and setUrl with a start position, but without store2Local, so a seeked
     * start is not added to the recent list.
     */
    public void play(long seekMs) {
        player.stop();
        player.runTask(new Runnable() {
            @Override
            public void run() {
                player.bind(textureViewHolder, bitmap, key);
                player.setUrl(url, seekMs);
            }
        });
    }

    // Records the tagged video in the recent list on an io thread.
    private void store2Local(){
        // The tag must be a Video or null; any other tag type throws ClassCastException here.
        Video video = (Video) getTag();
        if(video == null) return;
        // The result is not observed; an error is only logged.
        Single.create(new SingleOnSubscribe<Void>() {
            @Override
            public void subscribe(SingleEmitter<Void> e) throws Exception {
                VideoListManager.getInstance().addToRecent(video);
            }
        }).subscribeOn(Schedulers.io()).subscribe(v -> { }, e -> Log.e(TAG, "store2Local", e));
    }

    public void seekTo(long ms) {
        player.seekTo(ms);
    }

    /**
     * Toggles only when this view's key matches, so one view cannot pause another's video.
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
     * Kept for later bind calls and handed to the player at once.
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
     * Unlike the TextureView variant, release has no stop option and keeps playerListener; events
     * stop only because this view is no longer registered.
     */
    public void release() {
        unBindPlayer();
        player.removePlayerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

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
}
