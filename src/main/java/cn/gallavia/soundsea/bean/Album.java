/*
 * Plain data holder for an album's id, name and two cover strings.
 */
package cn.gallavia.soundsea.bean;

public class Album {
    private String album_mid;
    private String album_name;
    private String album_cover;
    private String album_cover_s;
}
