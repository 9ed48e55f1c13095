/*
 * Wraps one looping IjkMediaPlayer for a single track and keeps every player call on its own
 * HandlerThread: ijkPost runs work inline when already on that thread and otherwise posts it
 * there, so operations run in call order. The constructor starts the thread and queues player
 * creation, and play, pause and setVolume only queue work, so they can land before preparation
 * finishes. The autoPlay flag carries the latest play or pause into the prepared listener, which
 * then starts or pauses the player. stop queues the release and quits the thread, after which the
 * track's song is null.
 */
package cn.gallavia.soundsea.ui.customsounds.player;

import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import cn.gallavia.soundsea.bean.Song;

import com.gallavia.base.Const;
import com.gallavia.yage.utils.KSongUtil;
import com.kyhd.djshow.manager.DJCacheManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

class SoundPlayer {

    private Song song;
    private float volume;
    private IjkMediaPlayer mMediaPlayer;
    private HandlerThread thread;
    private Handler ijkHandler;
    /**
     * Read by the prepared listener; play sets it to true and pause sets it to false.
     */
    private boolean autoPlay = true;

    public SoundPlayer(Song song, float volume, boolean needPlayNow) {
        this.song = song;
        this.volume = volume;
        this.autoPlay = needPlayNow;
        //创建IJKThread
        thread = new HandlerThread("DJAudioPlayer");
        thread.start();
        // Handler bound to the thread's looper; all player work goes through it.
        ijkHandler = new Handler(thread.getLooper());

        //创建播放器
        ijkPost(new Runnable() {
            @Override
            public void run() {
                createMediaPlayer();
            }
        });
    }

    /**
     * 保证ijk的操作在自己的线程中执行
     */
    private void ijkPost(Runnable runnable) {
        // Running inline on the player thread keeps nested calls from being queued behind
        // themselves.
        if (thread != null && Looper.myLooper() == thread.getLooper()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            if (ijkHandler != null) {
                ijkHandler.post(runnable);
            }
        }
    }

    public Song getSong() {
        return song;
    }

    /**
     * Swaps the track and rebuilds the player on its thread; any failure while building is
     * swallowed.
     */
    public void changeSound(Song song) {
        this.song = song;
        ijkPost(new Runnable() {
            @Override
            public void run() {
                try {
                    createMediaPlayer();
                } catch (Exception e) {

                }
            }
        });
    }

    public void play() {
        ijkPost(new Runnable() {
            @Override
            public void run() {
                // Setting this covers a player still preparing, which then starts as soon as it is
                // ready.
                if (!autoPlay) {
                    autoPlay = true;
                }
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
            }
        });
    }

    public void pause() {
        ijkPost(new Runnable() {
            @Override
            public void run() {
                // A player that is still preparing then stays paused once it is ready.
                autoPlay = false;
                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                }
            }
        });
    }

    public void stop() {
        ijkPost(new Runnable() {
            @Override
            public void run() {
                cleanMediaPlayer();
            }
        });
        // The thread ends once the release above has run.
        thread.quitSafely();
        // Set right away on the caller's thread, so getSong returns null at once and the null
        // checks in CustomSoundsPlayer skip this track.
        song = null;
    }

    /**
     * 支持在播放过程中动态调音量
     *
     * @param volume 0到1之间的音量
     */
    public void setVolume(final float volume) {
        // Kept so a player built later by createMediaPlayer starts at this volume.
        this.volume = volume;
        ijkPost(new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(volume, volume);
                }
            }
        });
    }

    /**
     * Releases the native player; setting the field to null makes later calls to play, pause and
     * setVolume do nothing.
     */
    private void cleanMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 装载要播放的音频，会先释放旧的播放器
     */
    private void createMediaPlayer() {
        // Any previous player is released first, so at most one player exists per track.
        cleanMediaPlayer();
        if (song == null) {
            return;
        }
        IjkMediaPlayer mediaPlayer = null;
        try {
            long cacheSize;
            if (song.getSize() > 0 && song.getSongTime() > 0) {
                cacheSize = (
                        20
                                * song.getSize()
                                / song.getSongTime()
                );
            } else {
                cacheSize = Const.VIDEO_CACHE_BUFFER_SIZE;
            }
            final String src = KSongUtil.getAudioPlayDataSource(song);
            final DJCacheManager.CacheHolder holder = DJCacheManager.getManager().getAudioCache();
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1L);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 10L);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1L);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                    "cache_file_path", holder.getDataPath(src));
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                    "cache_map_path", holder.getMapPath(src));
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "auto_save_map", 1L);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "parse_cache_map", 1L);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 5000000);
            // Looping keeps the track sounding until it is paused or stopped.
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    if (autoPlay) {
                        mp.start();
                    } else {
                        mp.pause();
                    }
                }
            });
            mediaPlayer.setDataSource(src);
            mediaPlayer.setVolume(volume, volume);
            // Stored before prepareAsync so calls to pause and setVolume during preparation reach
            // this player.
            mMediaPlayer = mediaPlayer;
            mediaPlayer.prepareAsync();
        } catch (Exception ignored) {
            // A player that never got stored is released here.
            if (mediaPlayer != null && mediaPlayer != mMediaPlayer) {
                mediaPlayer.release();
            }
        }
    }
}
