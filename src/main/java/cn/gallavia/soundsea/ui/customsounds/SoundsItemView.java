/*
 * Callbacks a SoundsItemPresenter uses to deliver songs: updateSongList for a first or cached
 * page, moreSongList for later pages.
 */
package cn.gallavia.soundsea.ui.customsounds;

import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.ui.base.mvp.UIInterface;

import java.util.List;

interface SoundsItemView extends UIInterface {

    void updateSongList(List<Song> data, boolean hasNextPage);

    void moreSongList(List<Song> data, boolean hasNextPage);

}
