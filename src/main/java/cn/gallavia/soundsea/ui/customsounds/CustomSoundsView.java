/*
 * Lets the presenter hand the fragment the saved mix and the category list without depending on
 * the fragment class.
 */
package cn.gallavia.soundsea.ui.customsounds;

import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.bean.TableClass;
import cn.gallavia.soundsea.ui.base.mvp.UIInterface;

import java.util.List;

interface CustomSoundsView extends UIInterface {
    void initLastCustomSounds(List<Song> songs);
    void initPageAdapter(List<TableClass> data);
}
