/*
 * Records one comment that carries an image, GIF or video resource, stored as a row of
 * MY_COMMENT_SHEET through MyCommentSheetDao. The persistent fields are plain getter and setter
 * pairs that the DAO reads and writes by column. uploadProgress is left out of the table and lives
 * only in memory. getResPath picks the local file to upload based on type. getUniqueKey combines
 * the resource md5, the song id and the reply target into one string that identifies a task.
 */
package cn.gallavia.soundsea.storage.db.sheets;

import cn.gallavia.soundsea.bean.ResMetaInfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;

/**
 * 带资源（图片、gif、视频）的评论上传任务
 */
@Entity
public class MyCommentSheet implements Serializable {

    /**
     * Null until inserted; the DAO then fills it with the SQLite row id.
     */
    @Id(autoincrement = true)
    private Long id;
    private int sid;            /*歌曲id*/
    private String toTid;       /*回复的评论id，""表示一级评论*/
    private int status;
    private String taskId;
    private String uid;
    private String md5;
    private long size;
    private String time;
    private String format;
    private String content;     /*上传完成后发布的评论内容*/
    private String path;
    private String videoPath;
    private int type;           /*同ResMetaInfo的type*/
    private int rid;            /*资源id*/
    private int estimatedTime;  /*预计转码秒数*/
    private long uploadedTime;  /*上传完成的时间*/

    /**
     * Not persisted, so every entity read from the database starts at 0 here, and a value set on
     * one object is not seen by another object loaded for the same row.
     */
    @Transient
    public int uploadProgress;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getToTid() {
        return toTid;
    }

    public void setToTid(String toTid) {
        this.toTid = toTid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(int estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public long getUploadedTime() {
        return uploadedTime;
    }

    public void setUploadedTime(long uploadedTime) {
        this.uploadedTime = uploadedTime;
    }

    /**
     * 要上传的文件，视频为videoPath，其他为path
     */
    public String getResPath() {
        // Picks videoPath for TYPE_LOCAL_VIDEO and path for every other type, so a video task with
        // no videoPath gives null.
        return type == ResMetaInfo.TYPE_LOCAL_VIDEO ? videoPath : path;
    }

    /**
     * 同一资源、同一歌曲、同一回复对象为同一任务
     */
    public String getUniqueKey() {
        // For example, md5 "abc", sid 12 and toTid "" give "abc_12_"; a null md5 or toTid appears
        // in the key as the text null.
        return md5 + "_" + sid + "_" + toTid;
    }
}
