/*
 * Covers HomePageActivity from two entry points. Tapping the author's name on a video page must
 * open the author's page, whose header and grid of uploaded videos come from the server. Opening
 * the page with an empty uid must finish it and show a toast. Each started intent is taken from
 * the application's shadow and built into the real activity.
 */
package cn.gallavia.soundsea.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.ui.video.VideoCommentActivity;

public class HomePageActivityTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void authorOfAVideoShowsTheirInfoAndTheirUploadedVideos() throws InterruptedException {
        // Only the main path of mv2004 is registered with the simulated player, at 60 s; the page
        // needs no other quality here.
        Video video = NetClient.getApi().getVideoDetail(UrlManager.get().getUrlByKey("video_detail"), "mv2004")
                .toBlocking().first().getResult();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 100));
        VideoCommentActivity page = Robolectric.buildActivity(VideoCommentActivity.class,
                new Intent(App.getInstance(), VideoCommentActivity.class).putExtra(VideoCommentActivity.PARAM_SONG, video)).setup().get();
        Thread.sleep(520); // the page drops taps within 500 ms of the last one (ClickUtils)
        page.findViewById(R.id.tv_middle_author_name).performClick();

        // The intent the tap started carries the author's uid, and the page is built from that
        // intent unchanged.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                shadowOf(App.getInstance()).getNextStartedActivity()).setup().get();
        idleUntil(() -> text(home, R.id.tv_nickname).equals("林间小鹿"));
        assertEquals("声海号: 10002", text(home, R.id.tv_user_id));
        assertEquals("喜欢森林和溪流", text(home, R.id.tv_signature));
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_pager).getVisibility());
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.main_rv);
        // The adapter is set only once data arrives, so it is checked for null before counting its
        // four items.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        // Measuring with zero specs, which are UNSPECIFIED, and laying out 4000 px tall makes all
        // four cells children, read in adapter order.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_title_tv)).getText().toString());
        }
        assertEquals(List.of("深海的鱼群", "雨中的海港", "夜晚的沙滩", "溪流穿过山谷"), titles);
    }

    @Test
    public void anEmptyUidCloses() {
        // With an empty uid the page finishes during setup and toasts "用户ID不存在" instead of loading
        // a profile.
        HomePageActivity.open(App.getInstance(), "");
        assertTrue(Robolectric.buildActivity(HomePageActivity.class, shadowOf(App.getInstance()).getNextStartedActivity())
                .setup().get().isFinishing());
        assertEquals("用户ID不存在", ShadowToast.getTextOfLatestToast());
    }
}
