/*
 * Keeps one player instance and queues its commands as runnables on a dedicated handler thread;
 * post runs them inline when already on that thread, so nested calls keep their order. setUrl
 * releases any previous player, builds a new one wired to the shared IjkListener and prepares it
 * asynchronously; the listener's callbacks hop back onto the player thread and drop themselves
 * when they come from a player that has since been replaced. The prepared and playing flags
 * together decide whether start, pause and seekTo act at once or defer to onPrepared. While
 * playing, progressRunnable reposts itself every 200 ms, and listener notifications are queued
 * onto the main-thread handler. TextureViewHolder tracks a view's Surface as its texture comes and
 * goes and pushes each change through updateSurface.
 */
package com.gallavia.gles.videoplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 全局唯一的视频播放器。
 * One IjkMediaPlayer shared by every video view. All work on the player runs in order on its own
 * thread, and listeners are called on the main thread. Views bind a TextureViewHolder under a key;
 * only the bound holder receives the frames, and the key tells the views whose video is playing.
 */
public class IjkVideoPlayer {
    private static final String TAG = "IjkVideoPlayer";
    /**
     * Delay in milliseconds between onProgress reports, so about five reports per second while
     * playing.
     */
    private static final long PROGRESS_UPDATE_BREAK = 200;

    /**
     * The holder class is initialized, and with it the instance and its player thread, on the
     * first call to getInstance.
     */
    private static class SingletonHolder {
        private static IjkVideoPlayer instance = new IjkVideoPlayer();
    }

    public static IjkVideoPlayer getInstance() {
        return SingletonHolder.instance;
    }

    public interface PlayerListener {
        void onCompleted();

        void onError(String message);

        void onPaused();

        void onSizeChanged(int width, int height, int rotate);

        void onStarted();

        void onStopped();

        void onProgress(long position, long duration);

        void onBindChanged(String newBindKey, String oldBindKey);
    }

    /**
     * Main-thread handler through which listener callbacks are delivered.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HandlerThread thread;
    /**
     * Handler on the player thread, where commands, the progress loop and surface updates are
     * queued unless already running there.
     */
    private final Handler playerHandler;
    /**
     * Copy-on-write, so the main thread can iterate while listeners are added or removed from
     * another thread.
     */
    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Null when no source is loaded or after release; replaced on each setUrl, and compared
     * against the callback's player to spot stale callbacks.
     */
    private volatile IjkMediaPlayer mediaPlayer;
    private volatile String key;
    private volatile TextureViewHolder holder;
    /**
     * Placeholder image drawn on the bound view while nothing is playing.
     */
    private volatile Bitmap bitmap;
    /**
     * True from onPrepared of the current player until it is released.
     */
    private volatile boolean prepared = false;
    /**
     * Whether playback should run: set by setUrl and start, cleared by pause and stop. A start
     * asked for while preparing takes effect once the player is prepared.
     */
    private volatile boolean playing = false;
    /**
     * Position in ms to seek to once prepared; 0 means none. Written and read only inside
     * runnables on the player thread.
     */
    private long seekAtStart = 0;
    /**
     * Last reported video size and rotation value, reset to 0 on release and sent together by
     * notifySize.
     */
    private int videoWidth;
    private int videoHeight;
    private int rotate;

    /**
     * The thread is started once here and this class never quits it.
     */
    private IjkVideoPlayer() {
        thread = new HandlerThread(TAG);
        thread.start();
        playerHandler = new Handler(thread.getLooper());
    }

    /**
     * Ignores null and duplicates, so each listener is called once per event.
     */
    public void addPlayerListener(PlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    public String getKey() {
        return key;
    }

    /**
     * 运行在播放线程上，排在之前提交的操作之后
     */
    public void runTask(Runnable task) {
        // When called on the player thread the task runs immediately instead of being queued.
        post(task);
    }

    /**
     * The holder (null for a view without a texture yet) becomes the output and key the current
     * key. Listeners hear onBindChanged when the key or the holder changes.
     */
    public void bind(TextureViewHolder holder, Bitmap placeholder, String key) {
        // The old values are captured first so the notification can report both keys and the
        // change test can compare holders.
        final String oldKey = this.key;
        final TextureViewHolder oldHolder = this.holder;
        this.holder = holder;
        this.key = key;
        // A null placeholder keeps the previous bitmap instead of clearing it.
        if (placeholder != null) {
            this.bitmap = placeholder;
        }
        // Only a new holder needs the surface swapped; a key change alone leaves the output
        // untouched.
        if (oldHolder != holder) {
            updateSurface();
        }
        // Example: rebinding the same holder under "b" after "a" notifies ("b", "a"); the same
        // holder under the same key notifies nothing. TextUtils.equals also covers a null key.
        if (oldHolder != holder || !TextUtils.equals(oldKey, key)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerListener listener : listeners) {
                        listener.onBindChanged(key, oldKey);
                    }
                }
            });
        }
    }

    /**
     * Takes the output away only from the holder that is bound; the key stays.
     */
    public void unbind(TextureViewHolder holder) {
        // Identity check, so a holder already replaced by a later bind cannot detach the newer
        // one.
        if (this.holder == holder) {
            this.holder = null;
            // The player then renders to no surface until a holder is bound again.
            updateSurface();
        }
    }

    public void setUrl(String url) {
        setUrl(url, 0);
    }

    /**
     * 准备并播放，seekMs 大于 0 时从该位置开始
     */
    public void setUrl(final String url, final long seekMs) {
        post(new Runnable() {
            @Override
            public void run() {
                // Any previous player is stopped and released first, so one native player exists
                // at a time and its late callbacks fail the identity check.
                releasePlayer();
                if (TextUtils.isEmpty(url)) {
                    // With an empty url no player is left, so later start, pause, seekTo and stop
                    // do nothing.
                    notifyError("播放地址为空");
                    return;
                }
                try {
                    IjkMediaPlayer player = new IjkMediaPlayer();
                    player.setOnPreparedListener(ijkListener);
                    player.setOnCompletionListener(ijkListener);
                    player.setOnErrorListener(ijkListener);
                    player.setOnInfoListener(ijkListener);
                    player.setOnVideoSizeChangedListener(ijkListener);
                    // The player is published before preparation starts, so its callbacks pass the
                    // mp == mediaPlayer check.
                    mediaPlayer = player;
                    seekAtStart = seekMs;
                    // setUrl always asks for playback; onPrepared starts it unless a pause arrives
                    // first.
                    playing = true;
                    TextureViewHolder current = holder;
                    // Takes whichever surface the bound holder has now; later changes arrive
                    // through updateSurface.
                    player.setSurface(current == null ? null : current.surface);
                    player.setDataSource(url);
                    player.prepareAsync();
                } catch (Exception e) {
                    Log.e(TAG, "setUrl " + url, e);
                    // A half-built player is released and nulled, leaving the same state as an
                    // empty url.
                    releasePlayer();
                    notifyError(e.getMessage());
                }
            }
        });
    }

    public void start() {
        post(new Runnable() {
            @Override
            public void run() {
                // Returns without a player, or when playback is already running.
                if (mediaPlayer == null || (playing && prepared)) {
                    return;
                }
                playing = true;
                // Before preparation only the flag is set; onPrepared sees it and starts.
                if (prepared) {
                    mediaPlayer.start();
                    onPlayerStarted();
                }
            }
        });
    }

    public void pause() {
        post(new Runnable() {
            @Override
            public void run() {
                // A pause with nothing playing is dropped, so onPaused fires once per actual
                // pause.
                if (mediaPlayer == null || !playing) {
                    return;
                }
                playing = false;
                // Before preparation the native player is left alone; clearing playing is enough
                // to stop onPrepared from starting it.
                if (prepared) {
                    mediaPlayer.pause();
                }
                // Stops the progress loop; onPlayerStarted restarts it.
                playerHandler.removeCallbacks(progressRunnable);
                notifyListeners(new Notifier() {
                    @Override
                    public void notify(PlayerListener listener) {
                        listener.onPaused();
                    }
                });
            }
        });
    }

    public void stop() {
        post(new Runnable() {
            @Override
            public void run() {
                // Stop without a player sends no onStopped.
                if (mediaPlayer == null) {
                    return;
                }
                // Release also clears prepared, playing and the video size, so a later start does
                // nothing until the next setUrl.
                releasePlayer();
                notifyListeners(new Notifier() {
                    @Override
                    public void notify(PlayerListener listener) {
                        listener.onStopped();
                    }
                });
            }
        });
    }

    public boolean isPlaying() {
        // Reads volatile flags from any thread; the answer can lag behind commands still queued on
        // the player thread.
        return mediaPlayer != null && prepared && playing;
    }

    public void seekTo(final long ms) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer == null) {
                    return;
                }
                // Before preparation the position is stored and applied in onPrepared; a later
                // seekTo overwrites it.
                if (prepared) {
                    mediaPlayer.seekTo(ms);
                } else {
                    seekAtStart = ms;
                }
            }
        });
    }

    /**
     * 没有画面时在绑定的 TextureView 上先画出占位图
     */
    public void setBitmapIfNeeded(final Bitmap bitmap) {
        // Stored even when not drawn, including null, so onSurfaceTextureAvailable can paint it
        // when the bound view's texture appears.
        this.bitmap = bitmap;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // holder and isPlaying are read when the task runs on the main thread, not when it
                // was posted.
                TextureViewHolder current = holder;
                if (current != null && !isPlaying()) {
                    current.drawBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 当前地址已缓存到本地的字节数
     */
    public long getCachedFilePosition() {
        IjkMediaPlayer player = mediaPlayer;
        return player == null ? 0 : player.getCacheStatisticFilePos();
    }

    /**
     * Runs inline when already on the player thread, so nested work keeps its order.
     */
    private void post(Runnable r) {
        // Queuing here instead would make a command issued from the player thread run after tasks
        // already waiting, out of the order it was issued in.
        if (Looper.myLooper() == thread.getLooper()) {
            r.run();
        } else {
            playerHandler.post(r);
        }
    }

    /**
     * Hands the bound holder's current surface, or null, to the player on the player thread; with
     * no player, the next setUrl picks the surface up.
     */
    private void updateSurface() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    TextureViewHolder current = holder;
                    mediaPlayer.setSurface(current == null ? null : current.surface);
                }
            }
        });
    }

    private void releasePlayer() {
        // Pending progress ticks are cancelled before the player goes away.
        playerHandler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            // Stop and release failures are only logged; the reference is cleared either way so
            // the state still resets.
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, "release", e);
            }
            mediaPlayer = null;
        }
        prepared = false;
        playing = false;
        videoWidth = 0;
        videoHeight = 0;
        rotate = 0;
    }

    private void onPlayerStarted() {
        // Removing before posting leaves a single progress loop even after repeated starts.
        playerHandler.removeCallbacks(progressRunnable);
        playerHandler.post(progressRunnable);
        notifyListeners(new Notifier() {
            @Override
            public void notify(PlayerListener listener) {
                listener.onStarted();
            }
        });
    }

    private void notifyError(final String message) {
        notifyListeners(new Notifier() {
            @Override
            public void notify(PlayerListener listener) {
                listener.onError(message);
            }
        });
    }

    /**
     * The fields are copied on the player thread so the main-thread callback gets one consistent
     * set.
     */
    private void notifySize() {
        final int width = videoWidth;
        final int height = videoHeight;
        final int degree = rotate;
        notifyListeners(new Notifier() {
            @Override
            public void notify(PlayerListener listener) {
                listener.onSizeChanged(width, height, degree);
            }
        });
    }

    private interface Notifier {
        void notify(PlayerListener listener);
    }

    private void notifyListeners(final Notifier notifier) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : listeners) {
                    notifier.notify(listener);
                }
            }
        });
    }

    /**
     * Self-rescheduling loop: reports position and duration, then posts itself again after 200 ms;
     * pause, completion and release remove it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick that finds no prepared, playing player ends the loop without rescheduling.
            if (mediaPlayer == null || !prepared || !playing) {
                return;
            }
            final long position = mediaPlayer.getCurrentPosition();
            final long duration = mediaPlayer.getDuration();
            notifyListeners(new Notifier() {
                @Override
                public void notify(PlayerListener listener) {
                    listener.onProgress(position, duration);
                }
            });
            playerHandler.postDelayed(this, PROGRESS_UPDATE_BREAK);
        }
    };

    /**
     * One instance serves every player made by setUrl; the identity checks in its methods tell the
     * current player from stale ones.
     */
    private IjkListener ijkListener = new IjkListener();

    /**
     * Player callbacks; each one checks it comes from the current player.
     */
    private class IjkListener implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onPrepared(final IMediaPlayer mp) {
            // The work is reposted so it runs on the player thread in order with the queued
            // commands.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mp != mediaPlayer) {
                        return;
                    }
                    prepared = true;
                    // The seek is issued before start, so playback begins at the requested
                    // position; example: setUrl(url, 5000) seeks to 5000 ms here.
                    if (seekAtStart > 0) {
                        mediaPlayer.seekTo(seekAtStart);
                        seekAtStart = 0;
                    }
                    // playing is false here when a pause ran during preparation, so the player
                    // stays prepared but not started.
                    if (playing) {
                        mediaPlayer.start();
                        onPlayerStarted();
                    }
                }
            });
        }

        @Override
        public void onCompletion(final IMediaPlayer mp) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mp != mediaPlayer) {
                        return;
                    }
                    // The player is kept, so a later start calls start on the same prepared
                    // player.
                    playing = false;
                    playerHandler.removeCallbacks(progressRunnable);
                    notifyListeners(new Notifier() {
                        @Override
                        public void notify(PlayerListener listener) {
                            listener.onCompleted();
                        }
                    });
                }
            });
        }

        @Override
        public boolean onError(final IMediaPlayer mp, final int what, final int extra) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mp != mediaPlayer) {
                        return;
                    }
                    // The failed player is released, so listeners get onError and no onStopped.
                    releasePlayer();
                    notifyError("what=" + what + ", extra=" + extra);
                }
            });
            // Returns true; the error is handled by releasing the player and reporting what and
            // extra.
            return true;
        }

        @Override
        public boolean onInfo(final IMediaPlayer mp, final int what, final int extra) {
            // Only rotation changes are acted on; other info codes are ignored.
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mp != mediaPlayer) {
                            return;
                        }
                        rotate = extra;
                        notifySize();
                    }
                });
            }
            return true;
        }

        @Override
        public void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height, int sarNum, int sarDen) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Zero or negative sizes are skipped, so this callback never reports an empty
                    // size.
                    if (mp != mediaPlayer || width <= 0 || height <= 0) {
                        return;
                    }
                    videoWidth = width;
                    videoHeight = height;
                    notifySize();
                }
            });
        }
    }

    /**
     * 把 TextureView 的画面交给播放器
     */
    public static class TextureViewHolder implements TextureView.SurfaceTextureListener {
        /**
         * Not final: setPlayer can move the holder to another player.
         */
        private IjkVideoPlayer player;
        private final TextureView textureView;
        /**
         * Null while the texture is unavailable; volatile because the player thread reads it.
         */
        private volatile Surface surface;

        public TextureViewHolder(IjkVideoPlayer player, TextureView textureView) {
            this.player = player;
            this.textureView = textureView;
            textureView.setSurfaceTextureListener(this);
            // A texture that already exists gets its surface now, since its available callback has
            // already passed.
            if (textureView.isAvailable()) {
                surface = new Surface(textureView.getSurfaceTexture());
            }
        }

        /**
         * Moves this holder to another player; the old one loses it as output.
         */
        public void setPlayer(IjkVideoPlayer player) {
            // Ignores null and the same player; the old player's unbind only takes effect when
            // this holder is bound there.
            if (this.player == player || player == null) {
                return;
            }
            this.player.unbind(this);
            this.player = player;
        }

        /**
         * Draws through a short-lived surface, which fails quietly once the player draws here.
         */
        void drawBitmap(Bitmap bitmap) {
            // Nothing is drawn without a bitmap or before the texture exists.
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            if (bitmap == null || surfaceTexture == null) {
                return;
            }
            Surface canvasSurface = new Surface(surfaceTexture);
            try {
                Canvas canvas = canvasSurface.lockCanvas(null);
                canvas.drawColor(Color.BLACK);
                // Fit-inside scaling, centred on black: a 1000x500 bitmap on a 1080x1920 canvas
                // scales by min(1.08, 3.84) = 1.08 to 1080x540, at left 0 and top 690.
                float scale = Math.min(canvas.getWidth() * 1f / bitmap.getWidth(), canvas.getHeight() * 1f / bitmap.getHeight());
                int width = (int) (bitmap.getWidth() * scale);
                int height = (int) (bitmap.getHeight() * scale);
                int left = (canvas.getWidth() - width) / 2;
                int top = (canvas.getHeight() - height) / 2;
                canvas.drawBitmap(bitmap, null, new Rect(left, top, left + width, top + height), null);
                canvasSurface.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                Log.d(TAG, "drawBitmap " + e.getMessage());
            } finally {
                // The temporary surface is always released; it is separate from the one given to
                // the player.
                canvasSurface.release();
            }
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // The placeholder is drawn before the player's surface is created and attached, while
            // nothing else draws on the texture.
            if (player.holder == this && !player.isPlaying()) {
                drawBitmap(player.bitmap);
            }
            // A new Surface for each texture; the previous one was released in
            // onSurfaceTextureDestroyed.
            surface = new Surface(surfaceTexture);
            if (player.holder == this) {
                player.updateSurface();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // The player is moved off this surface first, and the release is queued on the player
            // thread after that switch, so the player never holds a released surface.
            Surface old = surface;
            surface = null;
            if (player.holder == this) {
                player.updateSurface();
            }
            if (old != null) {
                player.post(new Runnable() {
                    @Override
                    public void run() {
                        old.release();
                    }
                });
            }
            // Returning true lets the TextureView release its SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
