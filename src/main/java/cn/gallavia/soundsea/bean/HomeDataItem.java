/*
 * Read-only, serializable section of the home feed. The type value decides whether the audio list,
 * the video list or neither applies, and show_count, class_url and classmid come with it. The
 * class has only getters, so nothing here writes its fields.
 */
package cn.gallavia.soundsea.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDataItem implements Serializable {

    private int type;           /*1音频 2视频 其他为自定义声音*/
    private String title;
    private int show_count;
    private List<Song> audioList;
    private List<Video> videoList;
    private String class_url;
    private String classmid;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getShow_count() {
        return show_count;
    }

    public List<Song> getAudioList() {
        return audioList;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    public String getClass_url() {
        return class_url;
    }

    public String getClassmid() {
        return classmid;
    }
}
