package cn.gallavia.soundsea.ui.customsounds;

import cn.gallavia.soundsea.bean.Song;

/**
 * Posted when a sound is tapped in a sound grid. CustomSoundsFragment adds it to the mixer, or
 * removes it if it is already playing.
 */
public class CustomSelectEvent {

    public Song song;

    public CustomSelectEvent(Song song) {
        this.song = song;
    }
}
