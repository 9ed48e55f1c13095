/*
 * Receives video list pages; withMore says whether the server reports a further page.
 */
package cn.gallavia.soundsea.ui.pv;

import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.ui.base.mvp.UIInterface;

import java.util.List;

public interface VideoListView extends UIInterface{
    void updateVideoList(List<Video> list, boolean withMore);
    void moreVideoList(List<Video> list, boolean withMore, int page);
}
