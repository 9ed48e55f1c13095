package cn.gallavia.soundsea.ui.video;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.DownloadInfo;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;

/** What the video screens' tests share: a video as the server describes it, and a list's titles. */
class VideoTestViews {

    /** The server's video with this mid; each of its files can be played by the simulated player. */
    static Video video(String mid) {
        Video video = NetClient.getApi().getVideoDetail(UrlManager.get().getUrlByKey("video_detail"), mid)
                .toBlocking().first().getResult();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        for (DownloadInfo info : video.getListDownload()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(info.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        return video;
    }

    /** Lays the list out tall enough for every row and reads the rows' titles, top to bottom. */
    static List<String> titles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_title_tv)).getText().toString());
        }
        return titles;
    }
}
