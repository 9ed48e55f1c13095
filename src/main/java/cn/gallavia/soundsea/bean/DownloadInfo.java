/*
 * Serializable record for one downloadable variant of a media item. It holds a quality code, a
 * file path, a size, a text label and a type, with setters for all five fields.
 */
package cn.gallavia.soundsea.bean;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

    /**
     * The setter stores any string as given; nothing here checks it against the four listed codes.
     */
    private String quality;     /*l,m,h,f*/
    private String path;
    private long size;
    private String txt;
    private String type;

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setType(String type) {
        this.type = type;
    }
}
