package cn.gallavia.soundsea.ui.video;

import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.manager.VideoListManager;
import cn.gallavia.soundsea.ui.base.mvp.BasePresenter;

/**
 * Recently watched videos, read from and removed through VideoListManager. The whole list is
 * handed over at once, with no more pages.
 */
public class RecentVideoPresenter extends BasePresenter<RecentVideoView> {

    public RecentVideoPresenter(RecentVideoView view) {
        super(view);
    }

    public void getRecentVideoList() {
        if (mView != null) {
            mView.updateVideoList(VideoListManager.getInstance().getRecentList(), false);
        }
    }

    public void deleteRecentVideo(Video video) {
        VideoListManager.getInstance().delFromRecent(video);
    }
}
