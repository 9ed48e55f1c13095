/*
 * Callback through which MainSleepPresenter hands the list of tab classes to the screen that
 * builds its pages.
 */
package cn.gallavia.soundsea.ui.sleep;

import cn.gallavia.soundsea.bean.TableClass;
import cn.gallavia.soundsea.ui.base.mvp.UIInterface;

import java.util.List;

public interface MainSleepView extends UIInterface {

    void initPageAdapter(List<TableClass> list);
}
