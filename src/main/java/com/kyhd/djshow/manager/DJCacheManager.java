package com.kyhd.djshow.manager;

import android.content.Context;

import com.gallavia.base.utils.FileUtil;
import com.gallavia.yage.utils.FileCacheUtil;

import java.io.File;

/**
 * The players' on-disk audio cache. Each source gets a data file and a map file named by the
 * md5 of the source in the player cache directory; the files are kept in
 * FileCacheUtil.FileCache, which deletes the least recently used ones beyond the cap.
 */
public class DJCacheManager {

    private static final long AUDIO_CACHE_MAX_SIZE = 200L * 1024 * 1024;

    private static final DJCacheManager manager = new DJCacheManager();

    private final CacheHolder audioCache = new CacheHolder(AUDIO_CACHE_MAX_SIZE);

    private Context context;

    public static DJCacheManager getManager() {
        return manager;
    }

    /**
     * Takes the context the paths are made in and loads the files already in the cache.
     */
    public void initWithContext(Context context) {
        this.context = context.getApplicationContext();
        audioCache.load(FileUtil.getPlayerCacheDir(this.context));
    }

    public CacheHolder getAudioCache() {
        return audioCache;
    }

    public class CacheHolder {

        private final FileCacheUtil.FileCache fileCache;

        CacheHolder(long maxSize) {
            fileCache = new FileCacheUtil.FileCache(maxSize);
        }

        void load(File dir) {
            fileCache.load(dir);
        }

        public String getDataPath(String src) {
            return fileCache.getPath(context, src);
        }

        public String getMapPath(String src) {
            return getDataPath(src) + ".map";
        }

        /**
         * Marks the source's files as just used and trims the cache to its cap.
         */
        public void put(String src) {
            fileCache.put(getDataPath(src));
            fileCache.put(getMapPath(src));
        }
    }
}
