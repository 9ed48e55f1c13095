package cn.gallavia.soundsea.ui.video;

import cn.gallavia.soundsea.bean.TableClass;
import cn.gallavia.soundsea.ui.base.mvp.UIInterface;

import java.util.List;

/**
 * @ClassName: MainVideoView
 */

public interface MainVideoView extends UIInterface {

    /**
     * Receives tab classes from cache or server, possibly more than once per load.
     */
    void initPageAdapter(List<TableClass> categories);
}
