/*
 * Checks the favourites list for user 10002 and how it ties in with the favourite label on the
 * video page. Eleven videos, mv2001 to mv2011, are favourited and mv2005 is removed again, and
 * then the manager's id list is loaded. Favouriting mv2005 from its page must put it first in the
 * server's list. FavoriteVideoActivity must then show the eleven favourites four at a time in the
 * server's order. It must refuse a further load-more once the short last page has arrived, and it
 * must open the video page for a tapped row.
 */
package cn.gallavia.soundsea.ui.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.manager.IsFavoriteManager;
import cn.gallavia.soundsea.net.ApiService;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FavoriteVideoActivityTest extends AppTest {

    @Test
    public void listsTheFavouritesPageByPageWithOneFavouritedOnTheVideoPageFirst() {
        User user = login("10002");
        ApiService api = NetClient.getApi();
        for (int i = 2001; i <= 2011; i++) {
            api.addVideoToFavorite(UrlManager.get().getUrlByKey("video_insert_favorite"), user.getSig(), "mv" + i)
                    .toBlocking().first();
        }
        api.delVideoFromFavorite(UrlManager.get().getUrlByKey("video_del_favorite"), user.getSig(), "mv2005")
                .toBlocking().first();
        // With a null video and null listeners only the id list is loaded, and the next line waits
        // for it to reach ten entries.
        IsFavoriteManager.getInstance().loadShortFavoriteSheetFromServer(user.getSig(), null, null, null);
        idleUntil(() -> IsFavoriteManager.getInstance().getShortFavoriteList().size() == 10);

        VideoCommentActivity page = Robolectric.buildActivity(VideoCommentActivity.class,
                new Intent().putExtra(VideoCommentActivity.PARAM_SONG, VideoTestViews.video("mv2005"))).setup().get();
        TextView favorite = (TextView) page.findViewById(R.id.tv_favorite);
        // The label settles at 收藏 because mv2005 is not among the ten loaded ids.
        idleUntil(() -> "收藏".equals(favorite.getText().toString()));
        favorite.performClick();
        idleUntil(() -> "已收藏".equals(favorite.getText().toString()));
        // The newest favourite heads the server's list for this user.
        assertEquals("mv2005", server.favorites("10002").get(0));

        FavoriteVideoActivity favorites = Robolectric.buildActivity(FavoriteVideoActivity.class).setup().get();
        RecyclerView list = (RecyclerView) favorites.findViewById(R.id.main_rv);
        SmartRefreshLayout refresh = (SmartRefreshLayout) favorites.findViewById(R.id.refresh_layout);
        // Pages hold four rows each: 4, then 8, then 11, since eleven favourites leave a last page
        // of three.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertTrue(refresh.autoLoadMore());
        // Advancing the clock two seconds lets the load-more animation run and its request come
        // back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> list.getAdapter().getItemCount() == 8);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the footer settles
        assertTrue(refresh.autoLoadMore());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the footer settles
        // The short third page marked the end, so the layout refuses to start another load-more.
        assertFalse(refresh.autoLoadMore());
        List<String> names = new ArrayList<>();
        for (String mid : server.favorites("10002")) {
            names.add(VideoTestViews.video(mid).getName());
        }
        // Row titles must follow the server's order, newest favourite first.
        assertEquals(names, VideoTestViews.titles(list));

        // The first row is mv2005, so tapping it must hand that video to the page it opens.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(favorites).getNextStartedActivity();
        assertEquals(VideoCommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("mv2005", ((Video) open.getSerializableExtra(VideoCommentActivity.PARAM_SONG)).getMid());
    }
}
