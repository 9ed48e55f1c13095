/*
 * Describes one picture, GIF or video resource, local or network, by a type code and a path, plus
 * upload details (MD5, format, time, size) that generateParamInfo reads from the local file.
 * Equality and hashing use only type and path, so list and set lookups match entries on those two
 * fields alone. The adapter in this program reads isSelect and the type codes to draw each tile.
 */
package cn.gallavia.soundsea.bean;

import com.gallavia.base.utils.MD5Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResMetaInfo {
    /**
     * TYPE_EMPTY marks a placeholder entry, which the adapter draws as an add icon.
     */
    public static final int TYPE_EMPTY = -1;
    public static final int TYPE_LOCAL_PIC = 1;
    public static final int TYPE_LOCAL_GIF = 2;
    public static final int TYPE_LOCAL_VIDEO = 3;
    public static final int TYPE_NET_PIC = 4;
    public static final int TYPE_NET_GIF = 5;

    private int type;        /*1,2表示对应jpg,gif，3视频*/
    private String path;    /*表示类型是1,2的时候 对应的文件路径*/
    private String md5;
    private String format;
    private String time;
    private long size;
    private String videoPath; /*只在视频类型的时候才会有*/
    private int rid;    /*资源id*/

    /**
     * Transient, so Java serialization, and Gson by default, skip this UI selection flag.
     */
    public transient boolean isSelect = false;

    public ResMetaInfo(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Returns this so setVideoPath and setRid can be chained after the constructor.
     */
    public ResMetaInfo setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return this;
    }

    public int getRid() {
        return rid;
    }

    public ResMetaInfo setRid(int rid) {
        this.rid = rid;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResMetaInfo that = (ResMetaInfo) o;

        // md5, size, rid and isSelect play no part, so two entries with equal type and path are
        // equal.
        if (type != that.type) return false;
        return path != null ?path.equals(that.path) : that.path == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals; for example type 1 with a null path gives 31 * 1 + 0
        // = 31.
        int result = type;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    /**
     * Network types and TYPE_EMPTY match no case and leave the upload fields as they were.
     */
    public void generateParamInfo() {
        if (rid > 0) {  /*已有资源id时不再生成上传资料*/
            return;
        }

        File file;
        switch (type) {
            case TYPE_LOCAL_GIF:
            case TYPE_LOCAL_PIC:
                // Images read the file at path; videos read videoPath, which must be set first
                // because File rejects a null path.
                file = new File(path);
                md5 = MD5Util.fileMD5(path);
                // A missing file gives lastModified and length of 0 instead of an error, so size
                // ends up 0.
                time = new SimpleDateFormat("").format(new Date(file.lastModified()));
                size = file.length();
                // Format comes from the type code, not the file contents: TYPE_LOCAL_PIC gives
                // "jpg" and TYPE_LOCAL_GIF gives "gif".
                format = type == ResMetaInfo.TYPE_LOCAL_PIC ? "jpg" : "gif";
                break;
            case TYPE_LOCAL_VIDEO:
                file = new File(videoPath);
                md5 = MD5Util.fileMD5(videoPath);
                time = new SimpleDateFormat("").format(new Date(file.lastModified()));
                size = file.length();
                format = ""; //视频不设置format
                break;
        }
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
