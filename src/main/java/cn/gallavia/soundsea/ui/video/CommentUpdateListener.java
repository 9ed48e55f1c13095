/*
 * Interface with three callbacks, each taking one KSongComment: one for create, one for delete and
 * one for like updates.
 */
package cn.gallavia.soundsea.ui.video;

import cn.gallavia.soundsea.bean.KSongComment;

/**
 * @Description:  视频评论数据监听
 */

public interface CommentUpdateListener {
    public void createUpdate(KSongComment comment);
    public void  deleteUpdate(KSongComment comment);
    public void  likeUpdate(KSongComment comment);
}
