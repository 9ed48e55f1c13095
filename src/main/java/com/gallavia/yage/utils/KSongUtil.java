/*
 * Builds player data-source strings: local files pass through as plain paths, and remote addresses
 * get an ijkio protocol prefix that routes them through the player's IO layers.
 */
package com.gallavia.yage.utils;

import android.text.TextUtils;

import cn.gallavia.soundsea.bean.Song;

import com.gallavia.base.utils.FileUtil;

public class KSongUtil {
    /**
     * 获取单个歌曲的音频播放地址
     *
     * @param song
     * @return
     */
    public static String getAudioPlayDataSource(Song song) {
        if (song == null) {
            return null;
        }
        // A local song plays from disk only when its path is set and the file still exists;
        // otherwise the remote path is wrapped.
        if (song.isLocal() && !TextUtils.isEmpty(song.getLocalPath()) && FileUtil.exists(song.getLocalPath())) {
            return song.getLocalPath();
        }
        return "ijkio:cache:acdec:httphook:" + song.getPath();
    }

    /**
     * 获视频播放地址
     *
     * @param src
     * @return
     */
    public static String getVideoPlayDataSource(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        // Any src starting with http, including https, is prefixed; other sources return
        // unchanged.
        if (src.startsWith("http")) {
            return "ijkio:cache:httphook:" + src;
        } else {
            return src;
        }
    }
    /**
     * 获视频播放地址
     *
     * @param src
     * @return
     */
    public static String getVideoPlayDataSource(String src,boolean useCache) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        if (src.startsWith("http") && useCache) {
            return "ijkio:cache:acdec:httphook:" + src;
        } else if (src.startsWith("http") && useCache) {
            return "ijkio:cache:httphook:" + src;
        } else {
            // With useCache false the source is returned without a prefix.
            return src;
        }
    }
}
