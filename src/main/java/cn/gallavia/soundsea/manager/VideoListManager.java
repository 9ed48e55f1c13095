package cn.gallavia.soundsea.manager;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.bean.Video;

import com.gallavia.base.utils.CacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Recently watched videos, newest first. Entries are unique by mid, capped at MAX_SIZE and
 * persisted through CacheUtil.
 */
public class VideoListManager {

    public List<Video> mRecentList = null;

    public HashMap<String, Video> recentListMap = null;

    private static final int MAX_SIZE = 200;

    private static class SingletonHolder{
        private static VideoListManager instance = new VideoListManager();
    }

    public static VideoListManager getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * Wrapper object written to the cache. The key must be the same in initRecentList and
     * storeToLocal.
     */
    private class RecentVideoListObj{
        List<Video> mRecentList = null;

        public List<Video> getmRecentList() {
            return mRecentList;
        }

        public void setmRecentList(List<Video> mRecentList) {
            this.mRecentList = mRecentList;
        }
    }

    private void checkRecentList() {
        if (mRecentList == null) {
            initRecentList();
        }
    }

    /**
     * Loads from the cache on first use. If a mid appears twice, the first and newest entry is
     * kept.
     */
    private void initRecentList(){
        final String recentCacheFileName = "SL_RECENT_VIDEO_LIST";
        if (mRecentList == null) {
            mRecentList = new ArrayList<Video>();
        }

        if (recentListMap == null) {
            recentListMap = new HashMap<String, Video>();
        }
        recentListMap.clear();
        mRecentList.clear();
        RecentVideoListObj recentList = CacheUtil.getCache(App.getInstance(), recentCacheFileName, RecentVideoListObj.class);
        List<Video> cacheList = recentList == null ? null : recentList.mRecentList;
        if (cacheList != null && cacheList.size() > 0) {
            Video f = null;
            for (int i = 0; i < cacheList.size(); i++) {
                f = cacheList.get(i);
                if (f != null && !recentListMap.containsKey(f.getMid())) {
                    mRecentList.add(f);
                    recentListMap.put(f.getMid(), f);
                }
            }
        }
    }

    public synchronized void addToRecent(Video video) {
        checkRecentList();
        if (video == null) {
            return;
        }
        // An existing entry with the same mid is removed, so the video moves to the front instead
        // of appearing twice.
        Video ori = recentListMap.get(video.getMid());
        if (ori != null) {
            mRecentList.remove(ori);
        }
        recentListMap.put(video.getMid(), video);
        mRecentList.add(0, video);

        // At most one entry can be over the cap here. For example, the 201st add drops the last
        // and oldest item from both the list and the map.
        if (mRecentList.size() > MAX_SIZE) {
            ori = mRecentList.remove(mRecentList.size() - 1);
            if (ori != null) {
                recentListMap.remove(ori.getMid());
            }
        }

        storeToLocal();
    }

    public synchronized void delFromRecent(Video video) {
        checkRecentList();
        if (video == null) {
            return;
        }
        Video ori = recentListMap.get(video.getMid());
        if (ori != null) {
            mRecentList.remove(ori);
        }

        storeToLocal();
    }

    /**
     * Writes the whole list on every change.
     */
    public void storeToLocal() {
        if (mRecentList != null) {
            RecentVideoListObj recentList = new RecentVideoListObj();
            recentList.setmRecentList(mRecentList);
            CacheUtil.putCache(App.getInstance(), recentList, "SL_RECENT_VIDEO_LIST");
        }
    }

    public List<Video> getRecentList() {
        checkRecentList();
        return mRecentList;
    }

}
