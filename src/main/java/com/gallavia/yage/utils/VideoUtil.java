/*
 * Maps one-letter quality codes to display labels and picks a fallback download at a lower quality
 * by walking the ordered QualityList downward; also stops the shared IjkVideoPlayer.
 */
package com.gallavia.yage.utils;

import android.text.TextUtils;

import cn.gallavia.soundsea.bean.DownloadInfo;

import com.gallavia.gles.videoplayer.IjkVideoPlayer;

import java.util.HashMap;
import java.util.List;

public class VideoUtil {

    /**
     * 清晰度等级，从低到高
     */
    private static final String[] QualityList = new String[]{"l", "m", "h", "f"};//流畅，标清，高清，超清
    /**
     * Double-brace initialization creates an anonymous HashMap subclass filled once when the class
     * loads.
     */
    private static final HashMap<String, String> QualityMap = new HashMap<String, String>(){
        {
            put("l", "流畅");
            put("m", "标清");
            put("h", "高清");
            put("f", "超清");
        }
    };

    /**
     * 停止视频
     */
    public static void stopVideo() {
        IjkVideoPlayer.getInstance().stop();
    }

    /**
     * Unknown or null codes get the 标清 label.
     */
    public static String getQualityString(String quality) {
        if (QualityMap.containsKey(quality)) {
            return QualityMap.get(quality);
        }
        return "标清";
    }

    /**
     * Starts one level below selectQuality, never at it: for h it tries m, then l, and returns the
     * first download whose quality matches.
     */
    public static DownloadInfo getLowerQuality(String selectQuality, List<DownloadInfo> downloadInfos) {
        if (downloadInfos == null || downloadInfos.size() == 0 || TextUtils.isEmpty(selectQuality)) {
            return null;
        }
        String quality = getLowerQuality(selectQuality);
        int i = 0;
        while (!TextUtils.isEmpty(quality)) {
            //找到同一等级
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (quality.equals(downloadInfo.getQuality())) {
                    return downloadInfo;
                }
            }
            //如果没有找到就从找更小一级的等级
            quality = getLowerQuality(quality);

            // Extra bound on the loop besides the empty-string stop.
            if (i++ > QualityList.length) {
                //防止找不到返回造成死循环
                return null;
            }
        }
        return null;
    }

    /**
     * 获取更小一级的  quality  比如 h ---> m
     *
     * @param quality
     * @return
     */
    private static String getLowerQuality(String quality) {
        if (TextUtils.isEmpty(quality)) {
            return "";
        }
        int  index       = 0;
        // An unknown code leaves index at 0, the same as l, so both yield the empty string and end
        // the search.
        for (int i = 0; i < QualityList.length; i++) {
            if (quality.equals(QualityList[i])) {
                index = i;
            }
        }
        if(index > 0){
            return QualityList[index - 1];
        }
        return "";
    }

}
