/*
 * Serializable audio item that is used both for remote tracks and for files on the device. It
 * holds ids, descriptive text, a media path and size, two duration fields in seconds, the
 * uploader, play and like counts, and a local-file marker. Only size, like and localType can be
 * changed after loading.
 */
package cn.gallavia.soundsea.bean;

import java.io.Serializable;

public class Song implements Serializable {

    private String id;
    /**
     * PlayerSongListManager matches songs by mid in both its play list and its recent list. A song
     * whose mid is null never matches, so it is appended again each time it is added.
     */
    private String mid;
    private String name;
    private String cover;
    private String avatar;
    private String path;
    private String intro;
    private String type;
    private long size;
    private int songTime;      /*时长，秒*/
    private int duration;      /*时长，秒*/
    private String uid;
    private String nickname;
    private String face;
    private int play;
    private int like;
    private long ts;

    private int localType;     /*1表示本地文件*/
    private String localPath;

    public String getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPath() {
        return path;
    }

    public String getIntro() {
        return intro;
    }

    public String getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getSongTime() {
        return songTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public int getPlay() {
        return play;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public long getTs() {
        return ts;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    /**
     * Only the value 1 counts as local; an unset field reads 0 and so means remote.
     */
    public boolean isLocal() {
        return localType == 1;
    }

    public String getLocalPath() {
        return localPath;
    }
}
