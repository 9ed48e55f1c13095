/*
 * Serializable and cloneable user profile. Name, profile text, gender and the three face image
 * variants can be edited through setters, while uid, authorized and video_count are read-only.
 * Gender is stored as an int and turned into display text on request.
 */
package cn.gallavia.soundsea.bean;

import java.io.Serializable;

public class User implements Serializable, Cloneable {

    private String uid;
    private String sig;
    private String nickname;
    private String profile;
    private int gender;         /*1男 2女*/
    private String face;
    private String face_original;
    private String face_small;
    private int authorized;     /*1可删除任意评论*/
    private int video_count;

    public String getUid() {
        return uid;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Maps 1 and 2 to their display characters. Any other value, such as an unset 0, gives an
     * empty string, so callers can show the result without a null check.
     */
    public String getGenderString() {
        if (gender == 1) {
            return "男";
        } else if (gender == 2) {
            return "女";
        }
        return "";
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getFace_original() {
        return face_original;
    }

    public void setFace_original(String face_original) {
        this.face_original = face_original;
    }

    public String getFace_small() {
        return face_small;
    }

    public void setFace_small(String face_small) {
        this.face_small = face_small;
    }

    public int getAuthorized() {
        return authorized;
    }

    public int getVideo_count() {
        return video_count;
    }

    /**
     * Object.clone gives a field-by-field copy. Every field is a String or an int, so changing a
     * field on the copy leaves the original unchanged. The AssertionError cannot be reached
     * because the class implements Cloneable.
     */
    @Override
    public User clone() {
        try {
            return (User) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
