/*
 * Keeps a directory of cached files under a byte cap by tracking each file's size in an
 * access-ordered map and deleting the least recently used files when the total goes over. load()
 * seeds the map from a directory, oldest modification time first. put() records a new or rewritten
 * file, refreshes its timestamp and moves it to the newest end. Both trim after updating
 * totalSize, and both are synchronized on the cache. The getPath helpers map a URL to a cache file
 * named by its MD5 hash.
 */
package com.gallavia.yage.utils;

import android.content.Context;

import com.gallavia.base.utils.CheckUtil;
import com.gallavia.base.utils.FileUtil;
import com.gallavia.base.utils.LogUtil;
import com.gallavia.base.utils.MD5Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * android 文件缓存清理策略
 */
public class FileCacheUtil {

    static final boolean isDebug = false;

    /**
     * Per-file record held in the cache map; fileSize is the length read at the last load or put.
     */
    static class FileInfo {
        String filePath;
        long   fileSize;
        long   modifiedTime;

        @Override
        public String toString() {
            return fileSize + " " + modifiedTime + "    " + filePath;
        }
    }

    /**
     * A file cache capped at maxCapacity. Entries are kept in access order, so the first entries
     * are the least recently used, and trim() deletes those first.
     */
    public static class FileCache {
         long            maxCapacity;

        /**
         * The third argument true selects access order, so get() or put() on an existing key moves
         * it to the end; 100 and 0.75 are the initial capacity and load factor.
         */
        LinkedHashMap<String, FileInfo> fileInfos = new LinkedHashMap<String, FileInfo>(100,0.75f,true);

        public FileCache(long maxCapacity) {
            this.maxCapacity = maxCapacity;
        }

        /**
         * Running byte total that trim compares against maxCapacity.
         */
        long totalSize;

        public synchronized void load(File cacheDir) {
            // 执行load时， 加载每个文件的文件时间，文件大小
            File[]      files              = cacheDir.listFiles();
            List<FileInfo> tmpFileInfoList = new ArrayList<FileInfo>();
            // Returns early when CheckUtil.isEmpty reports the listing empty, leaving the map and
            // total unchanged.
            if(CheckUtil.isEmpty(files)){
                return;
            }
            try {
                // Sorts by lastModified ascending so the oldest files enter the map first and are
                // trimmed first.
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.lastModified() < o2.lastModified()) {
                            return -1;
                        } else if (o1.lastModified() > o2.lastModified()) {
                            return 1;
                        } else if (o1.lastModified() == o2.lastModified()) {
                            return 0;
                        }
                        return 0;
                    }
                });

                for (File file : files) {
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.filePath = file.getPath();
                    fileInfo.fileSize = file.length();
                    fileInfo.modifiedTime = file.lastModified();

                    tmpFileInfoList.add(fileInfo);
                    totalSize += fileInfo.fileSize;
                }
                trim();
            }catch (Exception e){
                e.printStackTrace();
            }

            // The trim after these inserts is the one that can remove newly loaded files, since
            // the earlier trim runs before they are in the map.
            for (FileInfo fileInfo : tmpFileInfoList) {
                fileInfos.put(fileInfo.filePath, fileInfo);
            }
            trim();
        }
        /**
         * An empty file has no byte to rewrite, so delete and createNewFile give it a fresh
         * timestamp; failure of either step throws.
         */
        private static void recreateZeroSizeFile(File file) throws IOException {
            if (!file.delete() || !file.createNewFile()) {
                throw new IOException("Error recreate zero-size file " + file);
            }
        }
        /**
         * Reads the last byte and writes it back unchanged so the filesystem updates the
         * modification time; for a 10-byte file, byte 9 is read and rewritten.
         */
        static void modify(File file) throws IOException {
            long fileLength = file.length();
            {
                // 所谓修改，其实是想修改 文件的时间
                if (fileLength == 0) {
                    recreateZeroSizeFile(file);
                    return;
                }

                try (RandomAccessFile accessFile = new RandomAccessFile(file, "rwd")) {

                    accessFile.seek(fileLength - 1);
                    byte readByte = accessFile.readByte();
                    accessFile.seek(fileLength - 1);

                    accessFile.write(readByte);  // write 的时候会去改变时间
                }
            }
        }

        /**
         * Tries setLastModified first and falls back to modify when it returns false; an error in
         * the fallback is only logged.
         */
        private static void setLastModifiedTime(File path) {
            if (!path.setLastModified(System.currentTimeMillis())) {
                try {
                    modify(path);
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }
        }

        /**
         * Sums the sizes itself rather than reading the totalSize field.
         */
        private void dump(String tag) {
            long totalSize = 0;
            String msg = "\n";
            for(Map.Entry<String,FileInfo> entry   : fileInfos.entrySet()){
                msg += entry.getValue().toString() +"\n";
                totalSize += entry.getValue().fileSize;
            }
            msg+= "totalsize "+totalSize+"\n";
            LogUtil.d("FILECACHE " + tag + " " + msg );
        }

        /**
         * Deletes the least recently used entries until totalSize is within maxCapacity. Example:
         * with a cap of 100, a total of 130, and entries of 20 then 15, deltaSize goes 30, 10, -5.
         * Both entries are removed, leaving 95.
         */
        private void trim() {

            long                deltaSize = totalSize - maxCapacity;
            if (deltaSize <= 0) {
                return;
            }
            List<String> mDeleteKeyList = new ArrayList<String>();
            //从 fileInfos 中选出最早的文件，并删除存储的真实文件路径
            for (Map.Entry<String, FileInfo> entry : fileInfos.entrySet()) {
                // Stops at the first entry that brings the excess to zero or below, so it can free
                // more than the exact excess.
                deltaSize -= entry.getValue().fileSize;
                mDeleteKeyList.add(entry.getKey());
                if (deltaSize <= 0) {
                    break;
                }
            }
            //删除 fileInfos 中的key 以及 key 在 文件系统中对应的 文件
            for (String  path :  mDeleteKeyList) {
                File file = new File(path);
                file.delete();
                // totalSize drops only for paths still found in the map.
                FileInfo fileInfo = fileInfos.get(path);
                if (fileInfo != null) {
                    totalSize -= fileInfo.fileSize;
                }
                fileInfos.remove(path);
            }
        }

        public synchronized void put(String filePath) {
            File path = new File(filePath);
            if (path.exists() == false) {
                // 文件不存在，不需要改变大小
                return;
            }

            // This get also moves an existing entry to the most recently used end.
            FileInfo fileInfo = fileInfos.get(path.getPath());
            // Touched before lastModified is read below, so the stored time is the refreshed one.
            setLastModifiedTime(path);

            if (fileInfo == null) {
                FileInfo newFileInfo = new FileInfo();
                newFileInfo.filePath = path.getPath();
                newFileInfo.fileSize = path.length();
                newFileInfo.modifiedTime = path.lastModified();
                totalSize += newFileInfo.fileSize;
                fileInfos.put(newFileInfo.filePath, newFileInfo);
            } else {
                // 不是新的文件，那么只更改大小，大小多退少补
                totalSize = totalSize - fileInfo.fileSize;
                totalSize = totalSize + path.length();
                fileInfo.fileSize = path.length();
                fileInfo.modifiedTime = path.lastModified();
            }
            // If this file alone is larger than maxCapacity, trim also deletes it, because it is
            // the last entry visited.
            trim();
        }


        /**
         * Returns the URL's MD5 string as a file name under the player cache directory, so the
         * same URL always maps to the same file.
         */
        public String getPath(Context context, String url) {

            String md5Str = MD5Util.md5(url);

            return FileUtil.getPlayerCacheDir(context).getAbsolutePath() + "/" + md5Str;
        }


        /**
         * Same naming under any directory; mkdir creates only the final directory, not missing
         * parents.
         */
        public String getPath(String cachePath, String url) {
            String md5Str = MD5Util.md5(url);
            File cacheDir = new File(cachePath);
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            return cacheDir.getAbsolutePath() + "/" + md5Str;
        }

        /**
         * Same naming under the video cache directory.
         */
        public  String getVideoPath(Context context, String url) {
            String md5Str = MD5Util.md5(url);
            return FileUtil.getVideoCacheDir(context).getAbsolutePath() + "/" + md5Str;
        }
    }
}
