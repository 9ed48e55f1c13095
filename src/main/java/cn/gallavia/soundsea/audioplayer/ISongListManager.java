package cn.gallavia.soundsea.audioplayer;

import cn.gallavia.soundsea.bean.Song;

import java.util.List;

/**
 * Play list behind AudioPlayer: the songs, the current one, and which comes next.
 */
public interface ISongListManager {

    /**
     * Adds the song (if absent), makes it current and returns the song to play.
     */
    Song addToPlaySongList(Song song);

    /**
     * Replaces the list with songs, makes the one at position current and returns it.
     */
    Song addToPlaySongList(List<Song> songs, int position);

    Song getCurrentSong();

    List<Song> getPlaySongList();

    boolean isEmpty();

    /**
     * Moves to and returns the next song. isFinish is true when the current song played to its
     * end, where the single-song mode repeats it.
     */
    Song getNextSong(boolean isFinish);

    Song getPrevSong();

    /**
     * Called off the main thread.
     */
    void addToRecentPlayList(Song song);
}
