/*
 * Callback that receives the Song whose play-list row was tapped.
 */
package cn.gallavia.soundsea.ui.floatplayer;

import cn.gallavia.soundsea.bean.Song;

public interface OnClickListener {
    /**
     * 点击条目
     */
    void onClick(Song audio);
}
