/*
 * Follows the in-memory list of favourite video ids that IsFavoriteManager keeps for user 10003.
 * The server's favourites are reset by deleting mv2001, mv2002 and mv2004 and then adding mv2001
 * and mv2002. After the held list is emptied, starting MainActivity must refill it, newest first.
 * Toggling the favourite label on the page for mv2004 must add and then remove that id. The
 * listener must get one failure for a query with an unknown sig and then a plain false for the
 * next query.
 */
package cn.gallavia.soundsea.ui.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.manager.IsFavoriteManager;
import cn.gallavia.soundsea.net.ApiService;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.ui.MainActivity;

public class FavoriteStateTest extends AppTest {

    @Test
    public void idsLoadAfterLoginFollowTheVideoPageAndAFailedQueryIsReported() throws Exception {
        User user = login("10003");
        ApiService api = NetClient.getApi();
        for (String mid : new String[]{"mv2001", "mv2002", "mv2004"}) {
            // Deleting first leaves the two later adds as this user's only favourites, whatever
            // earlier tests stored.
            api.delVideoFromFavorite(UrlManager.get().getUrlByKey("video_del_favorite"), user.getSig(), mid).toBlocking().first();
        }
        for (String mid : new String[]{"mv2001", "mv2002"}) {
            api.addVideoToFavorite(UrlManager.get().getUrlByKey("video_insert_favorite"), user.getSig(), mid).toBlocking().first();
        }
        // The test keeps this reference and polls it, so the manager has to fill this same list
        // for the waits below to pass.
        List<String> ids = IsFavoriteManager.getInstance().getShortFavoriteList();
        // Emptied so that a refill can only come from the load that MainActivity starts.
        ids.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        // mv2002 was added last, so it leads the list.
        idleUntil(() -> ids.equals(Arrays.asList("mv2002", "mv2001")));

        VideoCommentActivity page = Robolectric.buildActivity(VideoCommentActivity.class,
                new Intent().putExtra(VideoCommentActivity.PARAM_SONG, VideoTestViews.video("mv2004"))).setup().get();
        TextView favorite = (TextView) page.findViewById(R.id.tv_favorite);
        favorite.performClick();
        // The wait needs both the id in the list and the label switched to 已收藏.
        idleUntil(() -> ids.contains("mv2004") && "已收藏".equals(favorite.getText().toString()));
        Thread.sleep(600); // the page drops a second tap within 500 ms
        favorite.performClick();
        idleUntil(() -> !ids.contains("mv2004") && "收藏".equals(favorite.getText().toString()));

        List<String> answers = new ArrayList<>();
        IsFavoriteManager.OnIsFavoriteListener listener = new IsFavoriteManager.OnIsFavoriteListener() {
            @Override
            public void onIsFavorite(boolean isFavorite) {
                answers.add(String.valueOf(isFavorite));
            }

            @Override
            public void onQueryFail(String error) {
                answers.add("fail");
            }
        };
        // A sig the server does not know makes this query fail, so the listener's first answer is
        // onQueryFail.
        IsFavoriteManager.getInstance().loadShortFavoriteSheetFromServer("no-such-sig", VideoTestViews.video("mv2004"), null, listener);
        idleUntil(() -> answers.size() == 1);

        // with no favourites left, the first question after that failure still gets an answer
        for (String mid : new String[]{"mv2001", "mv2002"}) {
            api.delVideoFromFavorite(UrlManager.get().getUrlByKey("video_del_favorite"), user.getSig(), mid).toBlocking().first();
        }
        // Asks about mv2001 through the page, after both of the user's favourites were deleted on
        // the server.
        IsFavoriteManager.getInstance().isFavorite(page, VideoTestViews.video("mv2001"), null, listener);
        idleUntil(() -> answers.size() == 2);
        // Exactly one answer per query, in order: the failure neither blocked the next query nor
        // was reported twice.
        assertEquals(Arrays.asList("fail", "false"), answers);
    }
}
