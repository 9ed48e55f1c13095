/*
 * Declares a UI contract, built on UIInterface, that receives a list of videos and a loadMore
 * flag.
 */
package cn.gallavia.soundsea.ui.video;

import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.ui.base.mvp.UIInterface;

import java.util.List;

interface RecentVideoView extends UIInterface{
    void updateVideoList(List<Video> videos,boolean loadMore);
}
