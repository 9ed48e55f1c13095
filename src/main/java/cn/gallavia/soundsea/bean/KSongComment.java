/*
 * Serializable comment record that can form a tree. Each comment may hold nested replies of the
 * same type, the full comment it answers (totopic) and the users on both sides. It also carries
 * attached media (media_content) and, for comments created on the device, the MyCommentSheet row.
 * The like and reply counts have setters, so they can be changed in place after loading.
 */
package cn.gallavia.soundsea.bean;

import cn.gallavia.soundsea.storage.db.sheets.MyCommentSheet;

import java.io.Serializable;
import java.util.List;

public class KSongComment implements Serializable {

    private long tid;
    private long ptid;          /*一级评论的tid*/
    private long totid;         /*回复的评论tid*/
    private int sid;
    private String uid;
    private String suid;        /*视频作者uid*/
    private String touid;
    private User user;
    private User touser;
    private String author;      /*非空表示作者本人*/
    private String content;
    private long ts;
    private int like;
    private int reply;
    /**
     * Replies are held as more KSongComment objects, so a top-level comment carries its thread and
     * any reply may carry further replies.
     */
    private List<KSongComment> comments;
    private String type;        /*topreply, reply*/
    private Video song;
    /**
     * The answered comment as a whole object; totid holds only its id.
     */
    private KSongComment totopic;

    /**
     * Public and mutable; each entry describes one attached image, gif or video.
     */
    public List<ResInfo> media_content;

    /*本地待上传的评论才有*/
    public MyCommentSheet commentSheet;

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public long getPtid() {
        return ptid;
    }

    public long getTotid() {
        return totid;
    }

    public int getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSuid() {
        return suid;
    }

    public String getTouid() {
        return touid;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getTouser() {
        return touser;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public long getTs() {
        return ts;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public List<KSongComment> getComments() {
        return comments;
    }

    public void setComments(List<KSongComment> comments) {
        this.comments = comments;
    }

    public String getType() {
        return type;
    }

    public Video getSong() {
        return song;
    }

    public KSongComment getTotopic() {
        return totopic;
    }

    /**
     * One attachment. rid is its id, url points at the resource, cover at its preview image, and
     * resolution is kept as a single string rather than two numbers.
     */
    public static class ResInfo implements Serializable {
        public String type;         /*image, gif, video*/
        public String url;
        public String cover;
        public String resolution;   /*宽x高*/
        public int rid;
    }
}
