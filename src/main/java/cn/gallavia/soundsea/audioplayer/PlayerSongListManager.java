package cn.gallavia.soundsea.audioplayer;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.bean.Song;

import com.gallavia.base.utils.CacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * AudioPlayer's play list. The list loops in both directions. The list with its current position,
 * and the recently played songs (newest first, unique by mid, at most MAX_RECENT_SIZE), are
 * persisted through CacheUtil, so the last song is back after a restart.
 */
public class PlayerSongListManager implements ISongListManager {

    private static final String CACHE_PLAY_LIST = "SL_PLAYER_SONG_LIST";
    private static final String CACHE_RECENT_PLAY_LIST = "SL_RECENT_PLAY_SONG_LIST";
    private static final int MAX_RECENT_SIZE = 200;

    private List<Song> playList = null;
    private int currentIndex = -1;
    private List<Song> recentList = null;

    private static class SingletonHolder {
        private static PlayerSongListManager instance = new PlayerSongListManager();
    }

    public static PlayerSongListManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Wrapper written to the cache for the play list.
     */
    private static class PlayListObj {
        List<Song> songs;
        int index;
    }

    private static class RecentListObj {
        List<Song> songs;
    }

    private void checkPlayList() {
        if (playList != null) return;
        playList = new ArrayList<>();
        PlayListObj cache = CacheUtil.getCache(App.getInstance(), CACHE_PLAY_LIST, PlayListObj.class);
        if (cache != null && cache.songs != null) {
            playList.addAll(cache.songs);
            currentIndex = cache.index < playList.size() ? cache.index : -1;
        }
    }

    private void storePlayList() {
        PlayListObj obj = new PlayListObj();
        obj.songs = playList;
        obj.index = currentIndex;
        CacheUtil.putCache(App.getInstance(), obj, CACHE_PLAY_LIST);
    }

    private int indexOfMid(List<Song> list, Song song) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMid() != null && list.get(i).getMid().equals(song.getMid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A song already in the list (same mid) becomes current; otherwise it is appended.
     */
    @Override
    public synchronized Song addToPlaySongList(Song song) {
        checkPlayList();
        if (song == null) return getCurrentSong();
        int index = indexOfMid(playList, song);
        if (index < 0) {
            playList.add(song);
            index = playList.size() - 1;
        }
        currentIndex = index;
        storePlayList();
        return playList.get(index);
    }

    @Override
    public synchronized Song addToPlaySongList(List<Song> songs, int position) {
        checkPlayList();
        playList.clear();
        if (songs != null) {
            playList.addAll(songs);
        }
        currentIndex = position >= 0 && position < playList.size() ? position : -1;
        storePlayList();
        return getCurrentSong();
    }

    @Override
    public synchronized Song getCurrentSong() {
        checkPlayList();
        return currentIndex >= 0 ? playList.get(currentIndex) : null;
    }

    @Override
    public synchronized List<Song> getPlaySongList() {
        checkPlayList();
        return playList;
    }

    @Override
    public synchronized boolean isEmpty() {
        checkPlayList();
        return playList.isEmpty();
    }

    /**
     * The song after the current one, the first after the last.
     */
    @Override
    public synchronized Song getNextSong(boolean isFinish) {
        checkPlayList();
        currentIndex = (currentIndex + 1) % playList.size();
        storePlayList();
        return playList.get(currentIndex);
    }

    /**
     * The song before the current one, the last before the first.
     */
    @Override
    public synchronized Song getPrevSong() {
        checkPlayList();
        currentIndex = currentIndex <= 0 ? playList.size() - 1 : currentIndex - 1;
        storePlayList();
        return playList.get(currentIndex);
    }

    /**
     * Moves the song to the front of the recent list, dropping the oldest past the cap.
     */
    @Override
    public synchronized void addToRecentPlayList(Song song) {
        if (recentList == null) {
            recentList = new ArrayList<>();
            RecentListObj cache = CacheUtil.getCache(App.getInstance(), CACHE_RECENT_PLAY_LIST, RecentListObj.class);
            if (cache != null && cache.songs != null) {
                recentList.addAll(cache.songs);
            }
        }
        int index = indexOfMid(recentList, song);
        if (index >= 0) {
            recentList.remove(index);
        }
        recentList.add(0, song);
        if (recentList.size() > MAX_RECENT_SIZE) {
            recentList.remove(recentList.size() - 1);
        }
        RecentListObj obj = new RecentListObj();
        obj.songs = recentList;
        CacheUtil.putCache(App.getInstance(), obj, CACHE_RECENT_PLAY_LIST);
    }
}
