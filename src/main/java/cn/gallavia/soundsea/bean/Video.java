/*
 * Extends Song with a resolution, a quality and an encoded download list. setDownloadlist stores
 * the encoded text and decodes it at once through QueryEnCode. getDownloadInfo decodes again only
 * when the cached text is empty, and getListDownload parses that text as a JSON array of
 * DownloadInfo with Gson, caching the list on its first call.
 */
package cn.gallavia.soundsea.bean;

import android.text.TextUtils;

import com.gallavia.base.utils.QueryEnCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Video extends Song implements Serializable{

    private String resolution;
    private String downloadlist;
    private String quality;

    private String downloadInfo;
    private List<DownloadInfo> downloadInfoList;

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getDownloadlist() {
        return downloadlist;
    }

    public void setDownloadlist(String downloadlist) {
        this.downloadlist = downloadlist;
        // Decoding here keeps downloadInfo in step with downloadlist, since getDownloadInfo
        // re-decodes only when its cache is empty.
        this.downloadInfo = QueryEnCode.base64_decode_xor(downloadlist, "");
    }

    public String getDownloadInfo() {
        if(TextUtils.isEmpty(this.downloadInfo)) {
            this.downloadInfo = QueryEnCode.base64_decode_xor(downloadlist, "");
        }
        return this.downloadInfo;
    }

    public List<DownloadInfo> getListDownload() {
        // Built once: a later setDownloadlist does not reset this list, so it keeps the first
        // parsed result.
        if (downloadInfoList == null ) {
            this.downloadInfoList = new ArrayList<>();
            String down = this.getDownloadInfo();
            if (!TextUtils.isEmpty(down)) {
                downloadInfoList.clear();
                try {
                    Gson gson = new Gson();
                // Malformed JSON is swallowed and a null result skipped, leaving the cached list
                // empty rather than returning null.
                List<DownloadInfo> arr = gson.fromJson(this.getDownloadInfo(), new TypeToken<List<DownloadInfo>>() {
                    }.getType());
                    if (arr != null) {
                        downloadInfoList.clear();
                        downloadInfoList.addAll(arr);
                    }
                } catch (Exception e) {
                }
            }            
        }
        return downloadInfoList;
    }
}
