package cn.gallavia.soundsea.ui.video;

/**
 * 界面状态监听器
 */
public interface StatusListener {


    void onVideoPlayComplete(); //播放完成

    void onVideoPause(); //暂停

    void onVideoStart(); //播放了

    /**
     * Reports playback progress as current position against total duration.
     */
    void onVideoProgress(long current, long duration); //进度

    void onVideoSizeChange(int width, int height); //视频尺寸
}
