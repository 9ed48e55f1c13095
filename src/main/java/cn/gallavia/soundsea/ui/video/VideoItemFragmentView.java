/*
 * Callbacks for the video list presenter: updateVideoList replaces the shown list with page one,
 * and moreVideoList appends a later page.
 */
package cn.gallavia.soundsea.ui.video;

import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.ui.base.mvp.UIInterface;

import java.util.List;

public interface VideoItemFragmentView extends UIInterface {
    void updateVideoList(List<Video> results, boolean isHasNext);

    void moreVideoList(List<Video> results, boolean isHasNext);
}
