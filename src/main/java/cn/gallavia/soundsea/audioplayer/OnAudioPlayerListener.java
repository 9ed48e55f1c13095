package cn.gallavia.soundsea.audioplayer;

import cn.gallavia.soundsea.bean.Song;

/**
 * Callbacks of AudioPlayer. All of them arrive on the main thread.
 */
public interface OnAudioPlayerListener {

    /**
     * A new song is about to play, or init found a current song.
     */
    void onAudioChange(Song song);

    /**
     * Position and duration in milliseconds.
     */
    void onAudioProgress(long current, long duration);

    /**
     * Seconds left on the sleep timer; 0 when it ends or is cancelled.
     */
    void onTimeCountDown(long countDown);

    void onAudioLoading(boolean loading);

    void onAudioStart();

    void onAudioPause();

    /**
     * Cached share of the song, 0 to 100.
     */
    void onAudioBufferingUpdate(int percent);
}
