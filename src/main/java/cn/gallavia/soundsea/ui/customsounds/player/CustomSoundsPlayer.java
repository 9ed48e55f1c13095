/*
 * Mixes up to three looping sound tracks at once, each wrapped in a SoundPlayer kept in a
 * first-in-first-out queue, with a map keyed by song mid used for duplicate checks. play, pause
 * and otherPause fan out to every queued track and notify registered listeners through the
 * main-thread handler that init creates. An optional timer in seconds counts down through an
 * RxJava interval only while playing, reports each tick to listeners and pauses everything at
 * zero. pause keeps the remaining seconds so the next play resumes from them, while otherPause
 * discards them so the next play restarts the stored duration.
 */
package cn.gallavia.soundsea.ui.customsounds.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.staticobjs.StaticObjects;

import com.gallavia.yage.utils.VideoUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public class CustomSoundsPlayer {

    /**
     * The three values of state; only removeSound, stop and the play/pause methods change it.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private Disposable disposable;
    private Handler handler = null;
    private List<OnCustomSoundsPlayerListener> listeners = new ArrayList<>();
    private int state = STATE_IDLE;
    /**
     * Oldest track at the head; addSound evicts from the head once three are queued.
     */
    private Queue<SoundPlayer> soundPlayerQueue = new LinkedList<>();
    /**
     * Mirrors the queue by song mid; addSound, removeSound and stop keep both in step so
     * isInPlayer matches the queued tracks.
     */
    private HashMap<String, Song> soundMap = new HashMap<>();
    /**
     * Seconds the timer should resume from; 0 means the next resume uses the full stored duration.
     */
    private long pauseRemainingTime = 0;
    /**
     * Latest remaining seconds, copied into pauseRemainingTime when pause is called.
     */
    private long remainingTime = 0;

    private static class SingletonHolder {
        private static CustomSoundsPlayer instance = new CustomSoundsPlayer();
    }

    public static CustomSoundsPlayer getInstance() {
        return CustomSoundsPlayer.SingletonHolder.instance;
    }

    public void init() {
        // Until this runs, MainLoopRun drops every listener notification.
        handler = new Handler(Looper.getMainLooper());
    }

    private void MainLoopRun(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public synchronized void play() {
        state = STATE_PLAYING;
        VideoUtil.stopVideo();
        AudioPlayer.getInstance().otherPause();
        // Must follow the state change: setCloseTimeCount starts ticking only when isPlaying is
        // true.
        resumeTimeCount();
        MainLoopRun(new Runnable() {
            @Override
            public void run() {
                for (OnCustomSoundsPlayerListener listener : listeners) {
                    listener.onAudioStart();
                }
            }
        });
        // Also starts tracks added with needPlayNow false, since SoundPlayer.play sets their
        // autoPlay to true.
        for (SoundPlayer player : soundPlayerQueue) {
            if (player != null) {
                player.play();
            }
        }
    }

    public boolean isInPlayer(Song song) {
        if (song == null || TextUtils.isEmpty(song.getMid())) {
            return false;
        }
        return soundMap.containsKey(song.getMid());
    }

    public boolean isEmpty() {
        return soundPlayerQueue.size() == 0;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPause() {
        return state == STATE_PAUSE;
    }

    /**
     * 其他操作暂停
     */
    public void otherPause() {
        // true discards the remaining seconds, so the next play restarts the timer from the stored
        // duration rather than where it stopped.
        pauseTimeCount(true);
        state = STATE_PAUSE;

        MainLoopRun(new Runnable() {
            @Override
            public void run() {
                for (OnCustomSoundsPlayerListener listener : listeners) {
                    listener.onAudioPause();
                }
            }
        });
        for (SoundPlayer player : soundPlayerQueue) {
            if (player != null) {
                player.pause();
            }
        }
    }

    public synchronized void pause() {
        // false keeps the remaining seconds, e.g. paused at 120 of 600, the next play resumes at
        // 120.
        pauseTimeCount(false);
        state = STATE_PAUSE;
        MainLoopRun(new Runnable() {
            @Override
            public void run() {
                for (OnCustomSoundsPlayerListener listener : listeners) {
                    listener.onAudioPause();
                }
            }
        });
        for (SoundPlayer player : soundPlayerQueue) {
            if (player != null) {
                player.pause();
            }
        }
    }

    /**
     * Listeners are not notified here, and the timer is left as it is.
     */
    public synchronized void stop() {
        for (SoundPlayer player : soundPlayerQueue) {
            player.stop();
        }
        soundPlayerQueue.clear();
        soundMap.clear();
        state = STATE_IDLE;
    }

    /**
     * 调节某个音轨的音量
     *
     * @param volume 按百分比计的音量
     */
    public synchronized void setVolume(Song song, int volume) {
        for (SoundPlayer player : soundPlayerQueue) {
            if (player.getSong() != null && player.getSong().getMid().equals(song.getMid())) {
                // Percent to the 0 to 1 scale SoundPlayer expects, e.g. 40 becomes 0.4f.
                player.setVolume((float) (volume / 100.0));
            }
        }
    }

    public boolean addSound(Song song, int volume) {
        return addSound(song, volume, true);
    }

    /**
     * 往队列末尾添加一个音轨。如果已有三个以上，则先移除队列头部的音轨
     *
     * @param song   包含音轨资源地址的歌曲
     * @param volume 按百分比计的音量
     */
    public synchronized boolean addSound(Song song, int volume, boolean needPlayNow) {
        if (song == null || TextUtils.isEmpty(song.getPath())) {
            return false;
        }
        if (isInPlayer(song)) {
            return false;
        }
        if (soundPlayerQueue.size() > 2) {
            SoundPlayer player = soundPlayerQueue.poll();
            if (player != null) {
                if (player.getSong() != null) {
                    soundMap.remove(player.getSong().getMid());
                }
                player.stop();
            }
        }

        // play runs before the new track is queued, so it starts only the existing tracks and
        // resumes the timer; the new track starts itself once prepared because it is built with
        // autoPlay true.
        if (needPlayNow) {
            VideoUtil.stopVideo();
            AudioPlayer.getInstance().otherPause();
            play();
        }
        // With needPlayNow false the track prepares but stays paused until play is called.
        if (soundPlayerQueue.offer(new SoundPlayer(song, (float) (volume / 100.0), needPlayNow))) {
            soundMap.put(song.getMid(), song);
        }
        return true;
    }

    /**
     * 从队列中移除与song对应的音轨；song为null时移除队列头部的音轨
     */
    public synchronized void removeSound(Song song) {
        SoundPlayer remove = null;
        if (song != null) {
            for (SoundPlayer player : soundPlayerQueue) {
                if (player != null && player.getSong() != null && player.getSong().getMid().equals(song.getMid())) {
                    remove = player;
                    break;
                }
            }

            if (remove != null) {
                soundPlayerQueue.remove(remove);
            }
        } else {
            remove = soundPlayerQueue.poll();
        }
        if (remove != null) {
            if (remove.getSong() != null) {
                soundMap.remove(remove.getSong().getMid());
            }
            remove.stop();
        }

        // Emptying the queue reports a pause to listeners.
        if (soundPlayerQueue.size() == 0) {
            state = STATE_PAUSE;
            MainLoopRun(new Runnable() {
                @Override
                public void run() {
                    for (OnCustomSoundsPlayerListener listener : listeners) {
                        listener.onAudioPause();
                    }
                }
            });
        }
    }

    /**
     * A new list in queue order, oldest first, so callers cannot change the queue through it.
     */
    public List<Song> getPlayingSounds() {
        List<Song> songList = new ArrayList<>();
        for (SoundPlayer player : soundPlayerQueue) {
            if (player != null && player.getSong() != null) {
                songList.add(player.getSong());
            }
        }
        return songList;
    }

    public void addOnPlayEventListener(OnCustomSoundsPlayerListener listener) {
        // Ignores duplicates, so a listener gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnCustomSoundsPlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * 暂停计时
     */
    private void pauseTimeCount(boolean isOtherPause) {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (isOtherPause) {
            pauseRemainingTime = 0;
        } else {
            pauseRemainingTime = remainingTime;
        }
    }

    /**
     * 恢复计时
     */
    private void resumeTimeCount() {
        // A stored duration of 0 means no timer; the stored duration itself is not overwritten
        // here because false is passed.
        if (StaticObjects.getCustomPlayerCountTime() > 0) {
            if (pauseRemainingTime > 0) {
                setCloseTimeCount((int) pauseRemainingTime, false);
            } else {
                setCloseTimeCount(StaticObjects.getCustomPlayerCountTime(), false);
            }
        }
    }

    /**
     * 获取计时时间
     */
    public long getTimeCount() {
        if (StaticObjects.getCustomPlayerCountTime() > 0) {
            if (pauseRemainingTime > 0) {
                return pauseRemainingTime;
            } else {
                return StaticObjects.getCustomPlayerCountTime();
            }
        }
        return 0;
    }

    /**
     * 关闭计时
     */
    public void closeTimeCount() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        pauseRemainingTime = 0;
        remainingTime = 0;
        StaticObjects.setCustomPlayerCountTime(0);

        MainLoopRun(new Runnable() {
            @Override
            public void run() {
                for (OnCustomSoundsPlayerListener listener : listeners) {
                    listener.onTimeCountDown(0);
                }
            }
        });
    }

    /**
     * 设置定时
     *
     * @param timeCount 单位是秒
     */
    private void setCloseTimeCount(final int timeCount, boolean isSaveCountTime) {
        if (timeCount == 0) {
            closeTimeCount();
            return;
        }

        // Any running countdown is dropped so only one ticks at a time.
        if (disposable != null) {
            disposable.dispose();
        }
        if (isSaveCountTime) {
            StaticObjects.setCustomPlayerCountTime(timeCount);
        }
        pauseRemainingTime = 0;
        remainingTime = timeCount;
        // While paused or not yet played only the display is updated and no ticking starts; the
        // next play() starts it through resumeTimeCount.
        if (!isPlaying()) {
            MainLoopRun(new Runnable() {
                @Override
                public void run() {
                    for (OnCustomSoundsPlayerListener listener : listeners) {
                        listener.onTimeCountDown(timeCount);
                    }
                }
            });
            return;
        }
        // Emits immediately then every second, timeCount + 1 values in all; for timeCount 3 the
        // mapped ticks are 3, 2, 1, 0.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(timeCount + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return timeCount - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(final Long aLong) throws Exception {
                        // Copying each tick into pauseRemainingTime lets pause and getTimeCount
                        // use the latest value.
                        remainingTime = aLong;
                        pauseRemainingTime = remainingTime;

                        MainLoopRun(new Runnable() {
                            @Override
                            public void run() {
                                for (OnCustomSoundsPlayerListener listener : listeners) {
                                    listener.onTimeCountDown(aLong);
                                }
                            }
                        });
                        // Reaching 0 pauses every track; that pause saves 0 as the remaining time,
                        // so the next play restarts from the stored duration.
                        if (aLong == 0) {
                            CustomSoundsPlayer.getInstance().pause();
                        }
                    }
                });
    }

    /**
     * Stores the duration so later plays reuse it after pauses.
     */
    public void setCloseTimeCount(final int timeCount) {
        setCloseTimeCount(timeCount, true);
    }

    /**
     * Callbacks are delivered on the main thread through the handler set in init.
     */
    public interface OnCustomSoundsPlayerListener {
        void onAudioStart();

        void onAudioPause();

        void onTimeCountDown(long remainingTime);
    }
}
