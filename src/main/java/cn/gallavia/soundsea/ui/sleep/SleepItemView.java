/*
 * Callbacks that SleepItemPresenter uses to replace the song list with page one or append a later
 * page, each with whether another page exists.
 */
package cn.gallavia.soundsea.ui.sleep;

import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.ui.base.mvp.UIInterface;

import java.util.List;

public interface SleepItemView extends UIInterface{

    void updateSongList(List<Song> data, boolean hasMore);

    void moreSongList(List<Song> data, boolean hasMore);
}
