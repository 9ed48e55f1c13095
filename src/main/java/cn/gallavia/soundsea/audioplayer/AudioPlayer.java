/*
 * Drives one IjkMediaPlayer over a song list held by an ISongListManager, caches streamed audio to
 * disk, and reports to registered listeners. init must run first: it creates the main-thread
 * handler, the "DJAudioPlayer" handler thread with its handler, and the song-list and focus
 * managers, which most methods then use without null checks. Player calls go to that thread
 * through ijkPost, while listener callbacks and state changes go to the main thread. Each play
 * request bumps a sequence number, and the player thread copies it once prepareAsync is issued, so
 * progress from an older load stays hidden. onPrepared then drives start, and a one-second RxJava
 * countdown can pause playback as a sleep timer.
 */
package cn.gallavia.soundsea.audioplayer;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.staticobjs.StaticObjects;
import cn.gallavia.soundsea.ui.customsounds.player.CustomSoundsPlayer;
import cn.gallavia.soundsea.ui.player.AudioPlayerActivity;

import com.gallavia.base.Const;
import com.gallavia.base.ContextHolder;
import com.gallavia.base.utils.CheckUtil;
import com.gallavia.base.utils.LogUtil;
import com.gallavia.base.utils.NetworkUtils;
import com.gallavia.base.utils.ParseUtils;
import com.gallavia.base.utils.SPUtils;
import com.gallavia.base.utils.ToastUtil;
import com.gallavia.yage.utils.KSongUtil;
import com.gallavia.yage.utils.VideoUtil;
import com.kyhd.djshow.manager.DJCacheManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AudioPlayer {
    /**
     * Shared disk cache from DJCacheManager. Streamed songs get their data and map files from it
     * by source path, and updateCacheFile registers the current song's URL with it.
     */
    private static DJCacheManager.CacheHolder fileCache = null;
    static {
        fileCache = DJCacheManager.getManager().getAudioCache();
    }
    /**
     * PREPARING is set in onPrepared, not when prepareAsync is issued, so the state stays IDLE
     * between a play and onPrepared. start acts only from PREPARING or PAUSE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    /**
     * Floor, in milliseconds, for the polling interval kept in timeDelay.
     */
    private static final int PROGRESS_UPDATE_BREAK = 60;

    /**
     * Looper thread for the media player; ijkHandler posts to it, and ijkPost runs work inline
     * when already on it.
     */
    private HandlerThread thread;
    private Context context;
    /**
     * Main-looper handler used for listener callbacks and for re-entering the state machine from
     * player callbacks.
     */
    private Handler handler;
    private Handler ijkHandler;
    private ISongListManager songListManager;
    private AudioFocusManager audioFocusManager;
    private List<OnAudioPlayerListener> listeners = new ArrayList<>();
    /**
     * Last saved position in whole seconds, so saved progress is written at most once per change
     * of second.
     */
    private long lastPosition;
    /**
     * Holds only the local type and size of the song being loaded. It is written on the player
     * thread and copied under its own lock by mPublishRunnable.
     */
    private Song curSong = new Song();
    /**
     * Start offset for the next load, passed to the player's seek-at-start option.
     */
    private long startTime = 0;
    private float speed = 1;
    private int state = STATE_IDLE;
    /**
     * Cache position seen on the last polling tick; addOnPlayEventListener reuses it for a new
     * listener's first buffering value.
     */
    private long lastCachePos = 0L;
    /**
     * Failed loads since the last successful prepare: onError increments it, onPrepared resets it,
     * and onCompletion compares it with min(list size, 2).
     */
    private int errorCount;
    /**
     * Current polling interval in milliseconds, adapted by mPublishRunnable and never below
     * PROGRESS_UPDATE_BREAK.
     */
    private long timeDelay = PROGRESS_UPDATE_BREAK;
    /**
     * seqNumber counts play requests; seqPlayingNumber takes its value once the player thread has
     * started preparing that request. While they differ, progress ticks are not reported and
     * getCurrentPosition returns 0.
     */
    private AtomicLong seqNumber = new AtomicLong(0);
    private AtomicLong seqPlayingNumber = new AtomicLong(0);
    /**
     * Volatile because it is replaced on the player thread and read from the main thread.
     */
    private volatile IjkMediaPlayer mMediaPlayer;
    /**
     * Wall-clock time of the previous reporting tick, used to measure the real gap between ticks.
     */
    private long preTime;

    /**
     * Running sum of the measured gaps between reporting ticks, in milliseconds.
     */
    private long playTimeCount;
    /**
     * Id of the last song handed to the player; play compares against it to avoid reloading the
     * same song.
     */
    private String prePlaySongMID;
    /**
     * Self-rescheduling poll on the player thread. Each run reads position, duration and cache
     * position, reports them to listeners on the main thread, then reposts itself after timeDelay.
     * start posts it and pause removes it.
     */
    private Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && isPlaying()) {
                final long position = mMediaPlayer.getCurrentPosition();
                final long duration = mMediaPlayer.getDuration();
                long mediaSize = mMediaPlayer.getFileSize();
                Song song = new Song();
                synchronized(curSong) {
                    song.setLocalType(curSong.getLocalType());
                    song.setSize(curSong.getSize());
                }
                // Local songs report full buffering; locality here is judged by localType 1 in the
                // curSong snapshot.
                final boolean isLocalFile = song.getLocalType() == 1;
                // The player's file size is preferred. When the player reports 0, the song's
                // declared size becomes the denominator for the buffering percent.
                final long totalSize = mediaSize==0 ? song.getSize() : mediaSize;
                final long cachePos = getCachePosition();
                final boolean isCacheProgress;
                // A change in the cached file position marks this tick as one that reports
                // buffering. Toggling cacheShare 1 then 0 forces the player to refresh its cache
                // statistics, as the comment below says.
                if (cachePos != lastCachePos) {
                    //切换cacheShare以强制刷新缓存信息
                    lastCachePos = cachePos;
                    mMediaPlayer.setCacheShare(1);
                    mMediaPlayer.setCacheShare(0);
                    isCacheProgress = true;
                } else {
                    isCacheProgress = false;
                }

                // Reports only when the duration is known and the player is on the latest play
                // request. This way a tick between a new play and its prepareAsync does not report
                // the old song's position.
                if(duration!=0&&seqNumber.get()==seqPlayingNumber.get()) {
                    // Position is in milliseconds. For example, 12,345 and 12,900 both fall in
                    // second 12, so only the first of them is saved.
                    if (position/1000 != lastPosition) {
                        lastPosition = position/1000;
                        SPUtils.put(context, "CACHE_CURRENT_MUSIC_PLAY_PRGRESS", position);
                    }

                    // Listeners run on the main thread. Buffering example: cachePos 2,500,000 of
                    // totalSize 5,000,000 gives 50.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (OnAudioPlayerListener listener : listeners) {
                                listener.onAudioProgress(position, duration);
                                if (isLocalFile) {
                                    listener.onAudioBufferingUpdate(100);
                                } else if (totalSize > 0 && isCacheProgress) {
                                    LogUtil.d("     AudioTimer cachePos=" + cachePos + ", lastCachePos="+lastCachePos+ ", duration=" + duration);
                                    listener.onAudioBufferingUpdate((int)(cachePos * 100 / totalSize));
                                }
                            }
                        }
                    });

                    // Trace: with timeDelay 60 and a measured gap of 200, 200 exceeds 120, so
                    // timeDelay becomes 120. A next gap of 130 does not exceed 240, so it shrinks
                    // to 90, then 67, then drops to the floor of 60. preTime starts at 0, so the
                    // first reporting tick sees a very large gap and doubles.
                    long nowTime = System.currentTimeMillis();
                    long deltaTime = nowTime - preTime;
                    preTime = nowTime;
                    playTimeCount += deltaTime;
                    if (deltaTime > timeDelay * 2) {
                        //根据实际间隔动态调整刷新间隔
                        timeDelay = timeDelay * 2;
                    } else {
                        timeDelay = (timeDelay * 3) / 4;
                        if (timeDelay < PROGRESS_UPDATE_BREAK) timeDelay = PROGRESS_UPDATE_BREAK;
                    }
                }
            }
            // Reposted on every run, reported or not, so the loop continues until pause or start
            // removes it.
            ijkHandler.postDelayed(this, timeDelay);
        }
    };

    /**
     * Lazy singleton through the holder class; init must still be called before playback.
     */
    public static AudioPlayer getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static AudioPlayer instance = new AudioPlayer();
    }

    /**
     * 添加并播放歌曲
     * @param song 添加的歌曲
     */
    public void addAndPlay(Song song) {
        // addToPlaySongList returns the song to play. The play is not forced, so adding the song
        // already loaded resumes it or leaves it alone rather than reloading it.
        play(songListManager.addToPlaySongList(song), false);
    }

    /**
     * 添加歌曲列表并打开播放页
     *
     * @param position 播放的歌曲位置
     */
    public void addAndPlayList(List<Song> songs, int position) {
        // Opens the player screen, using the application instance as context.
        play(songListManager.addToPlaySongList(songs, position), false);
        AudioPlayerActivity.open(App.getInstance());
    }

    /**
     * Returns null before init has set a song list manager.
     */
    public Song getCurrentMusic() {
        if (songListManager == null) {
            return null;
        }
        return songListManager.getCurrentSong();
    }

    public List<Song> getPlayerSongList() {
        if (songListManager == null) {
            return null;
        }
        return songListManager.getPlaySongList();
    }

    public int getPlayerSongSize() {
        if (songListManager == null || songListManager.getPlaySongList() == null) {
            return 0;
        }
        return songListManager.getPlaySongList().size();
    }

    /**
     * Branches on state: preparing stops, playing pauses, paused resumes, and anything else loads
     * the current song with a forced play. Video playback and the custom-sounds player are paused
     * first.
     */
    public void playPause() {
        VideoUtil.stopVideo();
        CustomSoundsPlayer.getInstance().otherPause();

        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pause();
        } else if (isPausing()) {
            start();
        } else {
            play(getCurrentMusic(), true);
        }
    }

    public void play() {
        // play(Song, boolean) reads the startTime field rather than a parameter. Callers must set
        // it first; a play that loads a song uses it once and clears it.
        startTime = 0;
        play(getCurrentMusic(), false);
    }

    /**
     * 从指定的位置开始播放
     */
    public void play(long startTime) {
        this.startTime = startTime;
        // Forced, so the same song also reloads at startTime while it is preparing.
        play(getCurrentMusic(), true);
    }

    /**
     * 播放音乐
     *
     * @param song 歌曲
     * @param forceNetPlay 为true时即使是同一首歌也重新播放
     */
    private void play(final Song song, boolean forceNetPlay) {
        // Registers the list's current song URL with the file cache before anything else, even
        // when song is null.
        updateCacheFile();
        if (song == null) return;

        // An unforced replay of the same song id starts a preparing or paused player and leaves a
        // playing one alone. Only an idle player falls through to a full reload.
        if (!forceNetPlay && !TextUtils.isEmpty(prePlaySongMID) && prePlaySongMID.equals(song.getMid())) {
            if (isPreparing() || isPausing()) {
                start();
                return;
            } else if (isPlaying()) {
                return;
            }
        }

        try {
            state = STATE_IDLE;
            // The data source may be a local path or a URL. An empty result ends the call after
            // the sequence bump, which leaves seqNumber ahead of seqPlayingNumber until a later
            // load.
            final String audioPath = KSongUtil.getAudioPlayDataSource(song);
            seqNumber.addAndGet(1);
            if (TextUtils.isEmpty(audioPath)) {
                return;
            }

            long bufferSize;
            // Example: size 4,000,000 with song time 200 gives 4,000,000 * 20 / 200 = 400,000,
            // passed as max-buffer-size. Because the result is written back to
            // Const.VIDEO_CACHE_BUFFER_SIZE, a song lacking either value reuses the last estimate.
            if (song.getSize() > 0 && song.getSongTime() > 0) {
                //根据歌曲大小和时长估算缓冲区大小
                bufferSize = song.getSize() * 20 / song.getSongTime();
            } else {
                bufferSize = Const.VIDEO_CACHE_BUFFER_SIZE;
            }
            Const.VIDEO_CACHE_BUFFER_SIZE = bufferSize;

            // Copies are taken now because the runnable runs later on the player thread.
            final int localType = song.getLocalType();
            final boolean isLocal = song.isLocal();
            final long fsize = song.getSize();
            final long seekStart = startTime;
            startTime = 0;
            final long finalBufferSize = bufferSize;
            // On the player thread, the snapshot is recorded, the old player replaced and the new
            // one prepared asynchronously. seqPlayingNumber is set only after prepareAsync, which
            // lets progress reporting resume for this request. Exceptions are logged and leave the
            // state IDLE.
            ijkPost(new Runnable() {
                public void run() {
                    try {
                        curSong.setLocalType(localType);
                        curSong.setSize(fsize);
                        createIjkPlayer(finalBufferSize, audioPath, seekStart, isLocal);
                        mMediaPlayer.setDataSource(audioPath);
                        mMediaPlayer.prepareAsync();
                        seqPlayingNumber.set(seqNumber.get());
                        isRetrying = false;
                    } catch (Exception e) {
                        LogUtil.exception(e);
                    }
                }
            });

            // Listeners hear of the change immediately on the caller's thread, before the player
            // thread has loaded anything.
            for (OnAudioPlayerListener listener : listeners) {
                listener.onAudioChange(song);
            }
            updateCacheFile();
            prePlaySongMID = song.getMid();

            // Recent-list bookkeeping runs on the io scheduler so it does not block the caller;
            // its failures are logged here.
            Single.create(new SingleOnSubscribe<Void>() {
                @Override
                public void subscribe(SingleEmitter<Void> e) throws Exception {
                    try {
                        songListManager.addToRecentPlayList(song);
                    } catch (Exception ex) {
                        LogUtil.exception(ex);
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();

            // Forces a loading notice for local songs even if the flag already matches. The
            // audio-rendering-start info event later clears it.
            if (song.isLocal()) {
                sendListenerLoading(true, true);
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * 暂停播放，不保留定时关闭的剩余时间
     */
    public void otherPause() {
        // Audio focus is kept, and the sleep countdown is dropped, so a later start runs the full
        // configured time.
        if (handler == null) {
            return;
        }
        pauseTimeCount(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                pause(false, true);
            }
        });
    }

    /**
     * Keeps the remaining sleep time so that start resumes the countdown from it; audio focus is
     * kept.
     */
    public void pause() {
        if (handler == null) {
            return;
        }
        pauseTimeCount(false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                pause(false, true);
            }
        });
    }

    /**
     * @param isRelease 是否释放音频焦点
     */
    public void pause(final boolean isRelease) {
        // Leaves the sleep timer untouched; isRelease chooses whether audio focus is abandoned.
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                pause(isRelease, true);
            }
        });
    }

    /**
     *
     * @param abandonFocus 是否释放音频焦点
     */
    private void pause(boolean abandonFocus, boolean sendListener) {
        // Only a playing or prepared player can be paused. The player call and the PAUSE state are
        // applied through ijkPost, so from the main thread the state can still read PLAYING after
        // this returns. Polling is removed and listeners told right away.
        if (!isPlaying() && !isPreparing()) {
            return;
        }
        if (isPausing()) {
            return;
        }

        try {
            ijkPost(new Runnable() {
                @Override
                public void run() {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.pause();
                        state = STATE_PAUSE;
                    }
                }
            });
            if (ijkHandler != null) {
                ijkHandler.removeCallbacks(mPublishRunnable);
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        if (abandonFocus && audioFocusManager != null) {
            audioFocusManager.abandonAudioFocus();
        }

        for (OnAudioPlayerListener listener : listeners) {
            listener.onAudioPause();
        }
    }


    /**
     * Runs r inline when already on the player thread, so nested calls such as seekTo(int) into
     * seekTo(long) execute at once. Otherwise it posts r, and nothing runs before init.
     */
    private void ijkPost(final Runnable r) {
        if (thread != null && Looper.myLooper() == thread.getLooper()) {
            if (r != null) r.run();
        } else {
            if (ijkHandler != null) ijkHandler.post(r);
        }
    }

    /**
     * Stops across threads in steps. The player is stopped on the player thread; unless the state
     * is IDLE, the main thread then runs the pause path with focus released and no pause event,
     * and clears saved progress. It then resets the player to IDLE back on its thread and reports
     * position 0 with the duration read before the reset.
     */
    public void stop() {
        if (handler == null) {
            return;
        }
        ijkPost(new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
                if (isIdle()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pause(true, false);
                        SPUtils.put(context, "CACHE_CURRENT_MUSIC_PLAY_PRGRESS", 0L);
                        long duration = mMediaPlayer.getDuration();
                        ijkPost(new Runnable() {
                            @Override
                            public void run() {
                                mMediaPlayer.reset();
                                state = STATE_IDLE;
                            }
                        });
                        for (OnAudioPlayerListener listener : listeners) {
                            listener.onAudioProgress(0, duration);
                        }
                    }
                });
            }
        });
    }

    /**
     * Computes a value on the player thread, in order with loads and player calls, and delivers it
     * to onPostValue on the main thread. Nothing is delivered when the callback is null or init
     * has not run.
     */
    public <T> void getValueAsync(final ValueCallback<T> valueCallback) {
        ijkPost(new Runnable() {
            @Override
            public void run() {
                if (valueCallback != null && handler != null) {
                    final T val = valueCallback.onPrepareValue(AudioPlayer.getInstance());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            valueCallback.onPostValue(val);
                        }
                    });
                }
            }
        });
    }


    /**
     * 返回缓冲百分比
     */
    public int getBufferPercent() {
        // Example: a cache position of 1,000,000 for a 4,000,000-byte song gives 25, and an
        // unknown size gives 0. Uses the song's declared size, unlike mPublishRunnable, which
        // prefers the player's file size.
        if (mMediaPlayer == null) return 0;
        Song song = getCurrentMusic();
        if (song == null) return 0;
        long cachePos = getCachePosition();
        long totalSize = song.getSize();
        if (totalSize > 0) {
            return (int) (cachePos * 100 / totalSize);
        } else {
            return 0;
        }
    }

    /**
     * Cached file position reported by the player, or 0 without a player.
     */
    private long getCachePosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCacheStatisticFilePos();
        } else {
            return 0;
        }
    }

    public long getCurrentPosition() {

        // Returns 0 while a newer play request has not yet reached the player thread.
        if (seqNumber.get() != seqPlayingNumber.get()) {
            return 0;
        }

        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        } else {
            // Before any player exists, returns the progress saved during playback, but only if
            // the saved last-song id matches the current song.
            String prevMID = ParseUtils.parseString(SPUtils.get(getContext(), "LAST_SONG_MID", ""));
            if (CheckUtil.isEmpty(prevMID) || getCurrentMusic() == null || !prevMID.equals(getCurrentMusic().getMid())) {
                return 0;
            } else {
                return (long)SPUtils.get(context, "CACHE_CURRENT_MUSIC_PLAY_PRGRESS", 0L);
            }
        }
    }

    /**
     * Acts only from PREPARING or PAUSE, and only once audio focus is granted; it then sends the
     * ijk_videoview_pause broadcast and restarts polling.
     */
    public void start() {

        VideoUtil.stopVideo();
        CustomSoundsPlayer.getInstance().otherPause();

        if (!isPreparing() && !isPausing()) {
            return;
        }
        if (audioFocusManager == null) return;
        if (audioFocusManager.requestAudioFocus()) {
            try {
                if (context != null) context.sendBroadcast(new Intent("ijk_videoview_pause"));
                if (ijkHandler != null) {
                    // Removing before posting keeps a single polling loop even when start runs
                    // twice.
                    ijkHandler.removeCallbacks(mPublishRunnable);
                    ijkHandler.post(mPublishRunnable);
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }

            // The player start and the PLAYING state are applied on the player thread.
            // resumeTimeCount restarts the sleep countdown there, and its values are delivered on
            // the main thread.
            ijkPost(new Runnable() {
                @Override
                public void run() {
                     mMediaPlayer.start();
                     state = STATE_PLAYING;
                     resumeTimeCount();
                }
            });

            // Listeners are told immediately, before a posted start has run.
            for (OnAudioPlayerListener listener : listeners) {
                listener.onAudioStart();
            }
        }
    }

    /**
     * Runs seekTo(long) on the main thread after delay milliseconds; nothing happens before init.
     */
    public void seekToDelay(final long progress, long delay) {
        if (handler == null) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekTo(progress);
            }
        }, delay);
    }

    /**
     * On the player thread, a player that is neither paused nor playing, or one retrying failed
     * connections, is reloaded at progress through play(long) on the main thread, stopped first
     * when retrying. Otherwise it seeks in place, and onSeekComplete then calls start, which
     * resumes a paused player. Progress is reported at once in both cases.
     */
    public void seekTo(final long progress) {
        ijkPost(new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer == null) return;

                if(!isPausing()&&(!isPlaying()||isRetrying())) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(isRetrying()){
                                stop();
                            }
                            play(progress);
                        }
                    });
                }else {
                    mMediaPlayer.seekTo(progress);
                }
                sendListenerProgress();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * 拖动到指定的百分比位置
     *
     * @param percent
     */
    public void seekTo(final int percent) {
        // Converts a percentage of the current duration: 25 of 240,000 ms gives 60,000.
        // Multiplying by the long duration widens percent, so the product does not overflow int.
        // Acts only while preparing, playing or paused.
        ijkPost(new Runnable() {
            @Override
            public void run() {
                if (isPreparing() || isPlaying() || isPausing()) {
                    if (mMediaPlayer != null && mMediaPlayer.getDuration() > 0) {
                        long progress = percent * mMediaPlayer.getDuration() / 100;
                        seekTo(progress);
                    }
                }
            }
        });
    }

    public void changeSong(Song song) {


    }

    public void setVolume(float volume){

    }

    /**
     * 播放下一首
     */
    public void next() {
        next(false);
    }

    /**
     * isFinish goes to the song list manager to pick the next song. The forced play means a
     * one-song list reloads that song instead of treating it as a resume.
     */
    public void next(boolean isFinish) {
        if (songListManager.isEmpty()) {
            return;
        }
        play(songListManager.getNextSong(isFinish), true);
    }

    /**
     * 播放上一首
     */
    public void prev() {
        // Forced, like next, so the previous song always reloads even if its id matches the loaded
        // one.
        if (songListManager.isEmpty()) {
            return;
        }
        play(songListManager.getPrevSong(), true);
    }

    /**
     * The stored speed is what getSpeed returns; it is applied on the player thread to the player
     * present at that moment.
     */
    public void setSpeed(final float speed) {
        this.speed = speed;
        ijkPost(new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSpeed(speed);
                }
            }
        });

    }

    public float getSpeed() {
        return speed;
    }

    /**
     * 获取歌曲总时长
     */
    public long getDuration() {
        // Uses the live duration when the player knows it. Otherwise it returns the duration saved
        // in onPrepared, but only if the saved song id matches the current song, else 0.
        if (mMediaPlayer != null && mMediaPlayer.getDuration() > 0) {
            return mMediaPlayer.getDuration();
        } else if (getContext() != null && getCurrentMusic() != null) {
            String prevMID = ParseUtils.parseString(SPUtils.get(getContext(), "LAST_SONG_MID", ""));
            if (TextUtils.isEmpty(prevMID) || getCurrentMusic().getMid() == null || !getCurrentMusic().getMid().equals(prevMID)) {
                return 0;
            } else {
                return (long)SPUtils.get(getContext(), "LAST_SONG_DURATION", 0L);
            }
        } else {
            return 0;
        }
    }

    /**
     * Called on the player thread from seekTo. It uses the same once-per-second save rule as the
     * polling loop, but has no sequence check or buffering report. mMediaPlayer must be non-null.
     */
    private void sendListenerProgress() {
        final long position = mMediaPlayer.getCurrentPosition();
        final long duration = mMediaPlayer.getDuration();
        if (duration != 0) {
            if (position /1000!= lastPosition) {
                lastPosition = position /1000;
                SPUtils.put(context, "CACHE_CURRENT_MUSIC_PLAY_PRGRESS", position);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnAudioPlayerListener listener : listeners) {
                        listener.onAudioProgress(position, duration);
                    }
                }
            });
        }
    }

    /**
     * Duplicates are ignored. A new listener gets the buffering state at once: 100 for local
     * songs, otherwise the last cache position over the song size, e.g. 1,500,000 of 3,000,000
     * gives 50.
     */
    public void addOnPlayEventListener(OnAudioPlayerListener listener) {
        if (listener == null) return;
        Song song = getCurrentMusic();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            if (song != null) {
                long totalSize = song.getSize();
                if (song.isLocal()) {
                    listener.onAudioBufferingUpdate(100);
                } else if (totalSize > 0) {
                    listener.onAudioBufferingUpdate((int)(lastCachePos * 100 / totalSize));
                }
            }
        }
    }

    public void removeOnPlayEventListener(OnAudioPlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * These compare the state field, which play, pause, stop, start and the player callbacks
     * update.
     */
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    /**
     * Set by checkError while HTTP opens or seeks fail; cleared when a load starts, on prepare,
     * completion or error, and after the retry window. seekTo reloads instead of seeking while it
     * is set.
     */
    private boolean isRetrying = false;

    public boolean isRetrying() {
        return isRetrying;
    }

    /**
     * Needs init to have run, since audioFocusManager is used without a check.
     */
    public void release() {
        stop();
        audioFocusManager.clearAudioFocusListener();
    }

    /**
     * Loading flag, changed only on the main thread by sendListenerLoading.
     */
    private boolean isLoading;

    public boolean isLoading() {
        return isLoading;
    }

    private void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * With isNotify, the flag is set and listeners told regardless. Otherwise only a real change
     * is announced, so repeated buffering-end events send a single notice.
     */
    private void sendListenerLoading(final boolean isLoadingNow, final boolean isNotify) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isNotify || isLoading() != isLoadingNow) {
                    setLoading(isLoadingNow);
                    for (OnAudioPlayerListener listener : listeners) {
                        listener.onAudioLoading(isLoadingNow);
                    }
                }
            }
        });
    }

    public boolean isInterrupted() {
        return isInterrupted;
    }

    public void setInterrupted(boolean interrupted) {
        isInterrupted = interrupted;
    }

    private boolean isInterrupted;

    /**
     * Falls back to the holder's context when init has not set one, and keeps it.
     */
    private Context getContext() {
        if (context == null) {
            context = ContextHolder.get().getContext();
        }
        return context;
    }

    /**
     * Builds a fresh player each call, stopping and releasing the previous one first. Options
     * enable packet buffering, the estimated max buffer size, seek-at-start at startTime, accurate
     * seek and reconnect. An exception is logged and can leave mMediaPlayer null.
     */
    private void createIjkPlayer(long cacheSize, String path, long startTime, boolean isLocal) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
            ijkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            ijkPlayer.setLogEnabled(Const.D);
            if (Const.D) {
                IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
            }
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", cacheSize);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", startTime);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
            // Only streamed songs get cache data and map files, keyed by the source path through
            // the shared file cache.
            if (!isLocal) {
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_file_path", fileCache.getDataPath(path));
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_map_path", fileCache.getMapPath(path));
            }
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "auto_save_map", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "parse_cache_map", 1);
            // ffmpeg's timeout option is in microseconds, so this is five seconds.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 5000000L);
            // The single IjkListener instance receives every callback of every player built here.
            ijkPlayer.setOnBufferingUpdateListener(ijkListener);
            ijkPlayer.setOnSeekCompleteListener(ijkListener);
            ijkPlayer.setOnCompletionListener(ijkListener);
            ijkPlayer.setOnErrorListener(ijkListener);
            ijkPlayer.setOnPreparedListener(ijkListener);
            ijkPlayer.setOnInfoListener(ijkListener);
            ijkPlayer.setOnNativeInvokeListener(ijkListener);
            mMediaPlayer = ijkPlayer;
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Returns true, with a toast, only when the network is down and the current song is streamed;
     * a local song still counts as playable.
     */
    public boolean checkNetworkBreak() {
        if (getContext() != null && !NetworkUtils.isNetworkAvailable(getContext())) {
            if (getCurrentMusic() != null && !getCurrentMusic().isLocal()) {
                ToastUtil.toast(getContext(), "当前网络不可用");
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Registers the URL of the list's current song, which is not necessarily the one being loaded.
     */
    private void updateCacheFile() {
        Song song = getCurrentMusic();
        if (song != null) {
            String url = KSongUtil.getAudioPlayDataSource(song);
            fileCache.put(url);
        }
    }

    private IjkListener ijkListener = new IjkListener();
    /**
     * Player callbacks hop to the main thread for state-machine actions such as start and next.
     */
    class IjkListener implements
            IMediaPlayer.OnBufferingUpdateListener,
            IMediaPlayer.OnSeekCompleteListener,
            IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnErrorListener,
            IMediaPlayer.OnPreparedListener,
            IMediaPlayer.OnInfoListener,
            IjkMediaPlayer.OnNativeInvokeListener {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        }

        /**
         * start acts only when preparing or paused, so a seek during playback leaves it running
         * and a seek while paused resumes it.
         */
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            LogUtil.d("AudioPlayer onSeekComplete");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
        }

        /**
         * Returns to IDLE and advances with next(true), unless errorCount has reached min(list
         * size, 2) or a streamed song lost the network. A one-song list gives a limit of 1, so
         * after one failed load completion stops instead of reloading the same song. An empty list
         * gives 0 and never advances.
         */
        @Override
        public void onCompletion(IMediaPlayer mp) {
            LogUtil.d("AudioPlayer onCompletion");
            state = STATE_IDLE;
            isRetrying = false;
            retryStartTime = 0;
            int maxErrorCount = Math.min(getPlayerSongSize(), 2);
            if(errorCount >= maxErrorCount) {
                return;
            }
            if (checkNetworkBreak()) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    next(true);
                }
            });
        }

        /**
         * Logs the code, counts the failure, clears the retry state and toasts. Returning false
         * lets the player go on to report completion, per the Android MediaPlayer convention, so
         * the skip happens in onCompletion under its errorCount limit.
         */
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    LogUtil.d("AudioPlayer onError MEDIA_ERROR_SERVER_DIED extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    LogUtil.d("AudioPlayer onError MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    LogUtil.d("AudioPlayer onError MEDIA_ERROR_UNSUPPORTED extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_ERROR_IO:
                    LogUtil.d("AudioPlayer onError MEDIA_ERROR_IO extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_ERROR_MALFORMED:
                    LogUtil.d("AudioPlayer onError MEDIA_ERROR_MALFORMED extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    LogUtil.d("AudioPlayer onError MEDIA_ERROR_TIMED_OUT extra=" + extra);
                    break;
                default:
                    LogUtil.d("AudioPlayer onError what=" + what + "  extra=" + extra);
                    break;
            }
            errorCount++;
            isRetrying = false;
            retryStartTime = 0;
            ToastUtil.toast(context, "播放失败，自动跳到下一首");
            return false;
        }

        /**
         * Marks PREPARING so that the posted start passes its state check. It saves the duration
         * and song id that the getDuration and getCurrentPosition fallbacks read, and resets
         * errorCount so the skip limit counts only failures since the last good prepare.
         */
        @Override
        public void onPrepared(IMediaPlayer player) {
            state = STATE_PREPARING;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
            if (getContext() != null && getCurrentMusic() != null) {
                SPUtils.put(getContext(), "LAST_SONG_DURATION", player.getDuration());
                SPUtils.put(getContext(), "LAST_SONG_MID", getCurrentMusic().getMid());
            }
            errorCount = 0;
            isRetrying =false;
            retryStartTime = 0;
        }

        /**
         * Buffering start sets the loading flag. Buffering end and audio rendering or
         * seek-rendering start clear it, and every other code is only logged. Returns false.
         */
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_VIDEO_RENDERING_START extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_BUFFERING_START extra=" + extra);
                    sendListenerLoading(true, false);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_BUFFERING_END extra=" + extra);
                    sendListenerLoading(false, false);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_VIDEO_ROTATION_CHANGED extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_VIDEO_TRACK_LAGGING extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_NETWORK_BANDWIDTH extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_BAD_INTERLEAVING extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_NOT_SEEKABLE extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_METADATA_UPDATE extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_UNSUPPORTED_SUBTITLE extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_SUBTITLE_TIMED_OUT extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_DECODED_START:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_VIDEO_DECODED_START extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_OPEN_INPUT:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_OPEN_INPUT extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_FIND_STREAM_INFO:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_FIND_STREAM_INFO extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_COMPONENT_OPEN:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_COMPONENT_OPEN extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_TIMED_TEXT_ERROR:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_TIMED_TEXT_ERROR extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_AUDIO_RENDERING_START extra=" + extra);
                    sendListenerLoading(false, false);
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_DECODED_START:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_AUDIO_DECODED_START extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_SEEK_RENDERING_START:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_VIDEO_SEEK_RENDERING_START extra=" + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_SEEK_RENDERING_START:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_AUDIO_SEEK_RENDERING_START extra=" + extra);
                    sendListenerLoading(false, false);
                    break;
                case IMediaPlayer.MEDIA_INFO_STARTED_AS_NEXT:
                    LogUtil.d("AudioPlayer onInfo MEDIA_INFO_STARTED_AS_NEXT extra=" + extra);
                    break;
                default:
                    LogUtil.d("AudioPlayer onInfo what=" + what + " extra=" + extra);
                    break;
            }
            return false;
        }

        /**
         * Start time of the current run of failed HTTP opens or seeks, or 0 when none.
         */
        private long retryStartTime = 0;

        /**
         * A nonzero "error" in the bundle sleeps the calling thread 300 ms and marks retrying. The
         * first failure records the time; later ones return false until 60,000 ms have passed,
         * after which stop is posted to the main thread and true returned. Example: failures at 0
         * s and 61 s stop playback on the second. A zero error clears the retry state.
         */
        private boolean checkError(Bundle bundle) {
            int err = bundle.getInt("error", 0);
            if (err != 0) {
                try {
                    Thread.sleep(300);
                } catch (Exception e) {

                }
                isRetrying = true;
                if (retryStartTime == 0) {
                    retryStartTime = System.currentTimeMillis();
                } else {
                    //超过1分钟
                    if (System.currentTimeMillis() - retryStartTime > 60000L) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                stop();
                                retryStartTime = 0;
                                isRetrying = false;
                            }
                        });
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                retryStartTime = 0;
                isRetrying = false;
            }
            return false;
        }

        /**
         * For HTTP open and seek results, checkError returning true, meaning the retry window ran
         * out, becomes false here; all other events return true.
         */
        @Override
        public boolean onNativeInvoke(int event, Bundle bundle) {
            switch (event) {
                case IjkMediaPlayer.OnNativeInvokeListener.EVENT_WILL_HTTP_OPEN:
                    LogUtil.d("AudioPlayer onNativeInvoke EVENT_WILL_HTTP_OPEN, bundle=" + bundle);
                    return true;
                case IjkMediaPlayer.OnNativeInvokeListener.EVENT_DID_HTTP_OPEN:
                    LogUtil.d("AudioPlayer onNativeInvoke EVENT_DID_HTTP_OPEN, bundle=" + bundle);
                    if (!checkError(bundle)) {
                        return true;
                    } else {
                        return false;
                    }
                case IjkMediaPlayer.OnNativeInvokeListener.EVENT_DID_HTTP_SEEK:
                    LogUtil.d("AudioPlayer onNativeInvoke EVENT_DID_HTTP_SEEK, bundle=" + bundle);
                    if (!checkError(bundle)) {
                        return true;
                    } else {
                        return false;
                    }
                default:
                    return true;
            }
        }
    }

    /**
     * Must run before playback, since later calls use handler, ijkHandler and songListManager
     * directly. A null song list manager falls back to the PlayerSongListManager singleton, and
     * the focus manager is created only once. Listeners registered earlier hear the current song.
     */
    public void init(Context context, ISongListManager songListManager) {
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        thread = new HandlerThread("DJAudioPlayer");
        thread.start();
        ijkHandler = new Handler(thread.getLooper());
        if (songListManager == null) {
            this.songListManager = PlayerSongListManager.getInstance();
        } else {
            this.songListManager = songListManager;
        }
        if (audioFocusManager == null) {
            audioFocusManager = new AudioFocusManager(getContext());
        }
        DJCacheManager.getManager().initWithContext(context);
        if (getCurrentMusic() != null) {
            for (OnAudioPlayerListener listener : listeners) {
                listener.onAudioChange(getCurrentMusic());
            }
        }
    }

    /**
     * Sleep-timer state in seconds: disposable is the running countdown, remainingTime the last
     * emitted count and pauseRemainingTime the value to resume from. The configured total lives in
     * StaticObjects.
     */
    private Disposable disposable;
    private long pauseRemainingTime = 0;
    private long remainingTime = 0;

    /**
     * Stops the countdown; isReset drops the remainder, otherwise the remainder is kept for
     * resumeTimeCount.
     */
    private void pauseTimeCount(boolean isReset) {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (isReset) {
            pauseRemainingTime = 0;
        } else {
            pauseRemainingTime = remainingTime;
        }
    }

    /**
     * Restarts only if a sleep time is configured, from the kept remainder if any or else from the
     * full configured time, without changing the configured value.
     */
    private void resumeTimeCount() {
        if (StaticObjects.getSleepPlayerCountTime() > 0) {
            if (pauseRemainingTime > 0) {
                setCloseTimeCount((int) pauseRemainingTime, false);
            } else {
                setCloseTimeCount(StaticObjects.getSleepPlayerCountTime(), false);
            }
        }
    }

    /**
     * Kept remainder if any, else the configured total, or 0 when no sleep time is configured.
     */
    public long getTimeCount() {
        if (StaticObjects.getSleepPlayerCountTime() > 0) {
            if (pauseRemainingTime > 0) {
                return pauseRemainingTime;
            } else {
                return StaticObjects.getSleepPlayerCountTime();
            }
        } else {
            return 0;
        }
    }

    /**
     * Cancels the timer fully, including the configured value, and reports 0 to listeners.
     */
    public void closeTimeCount() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        pauseRemainingTime = 0;
        remainingTime = 0;
        StaticObjects.setSleepPlayerCountTime(0);

        for (OnAudioPlayerListener listener : listeners) {
            listener.onTimeCountDown(0);
        }
    }

    /**
     * timeCount is in seconds, and 0 cancels everything. isUpdate stores timeCount as the
     * configured time. While paused, the value is only announced and no countdown starts; the next
     * start then counts from the configured time.
     */
    private void setCloseTimeCount(final int timeCount, boolean isUpdate) {
        if (timeCount == 0) {
            closeTimeCount();
            return;
        }

        if (disposable != null) {
            disposable.dispose();
        }

        if (isUpdate) {
            StaticObjects.setSleepPlayerCountTime(timeCount);
        }
        pauseRemainingTime = 0;
        remainingTime = timeCount;
        if (isPausing()) {
            for (OnAudioPlayerListener listener : listeners) {
                listener.onTimeCountDown(remainingTime);
            }
            return;
        }

        // interval emits 0, 1, 2 and so on each second, starting now; take(timeCount + 1) and the
        // map turn that into timeCount down to 0. For example, 3 gives 3, 2, 1, 0 over three
        // seconds, and the 0 pauses playback while keeping focus.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(timeCount + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return (timeCount - aLong);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        remainingTime = aLong;
                        pauseRemainingTime = remainingTime;
                        for (OnAudioPlayerListener listener: listeners) {
                            listener.onTimeCountDown(aLong);
                        }
                        if (aLong == 0) {
                            AudioPlayer.getInstance().pause();
                        }
                    }
                });
    }

    /**
     * Public entry that also records timeCount as the configured sleep time.
     */
    public void setCloseTimeCount(final int timeCount) {
        setCloseTimeCount(timeCount, true);
    }

    /**
     * Callback pair for getValueAsync: onPrepareValue runs on the player thread and onPostValue on
     * the main thread.
     */
    public interface ValueCallback<T> {
        public T onPrepareValue(AudioPlayer player);
        public void onPostValue(T value);
    }
}
