/*
 * Covers DJReplyActivity, the inbox listing comments on the logged-in user's video and replies to
 * that user's comments. The first test seeds twelve items for user 10001: eleven comments from
 * another user on video 2007 and one reply to 10001's own comment. It then checks that opening the
 * inbox pages them ten at a time and clears the server's unread count, and that replying, deleting
 * and opening a row's video work. The second test checks that a non-back key starts nothing, and
 * that a failing like and a refused refresh both end their dialog or spinner. unread and onServer
 * check server state without going through the app.
 */
package cn.gallavia.soundsea.ui.comment;

import static android.os.Looper.getMainLooper;
import static cn.gallavia.soundsea.ui.video.VideoPages.loadMore;
import static cn.gallavia.soundsea.ui.video.VideoPages.post;
import static cn.gallavia.soundsea.ui.video.VideoPages.row;
import static cn.gallavia.soundsea.ui.video.VideoPages.rows;
import static cn.gallavia.soundsea.ui.video.VideoPages.send;
import static cn.gallavia.soundsea.ui.video.VideoPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.ui.video.VideoCommentActivity;
import cn.gallavia.soundsea.utils.SessionUtil;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RepliesInboxTest extends AppTest {

    /**
     * Reads song_reply from the notify API with user uid's seed signature, giving that user's
     * unread count as the server holds it.
     */
    private static int unread(String uid) {
        return NetClient.getApi().getFriendTopicInfo(UrlManager.get().getUrlByKey("notify"), "seed-sig-" + uid)
                .toBlocking().first().getResult().getSong_reply();
    }

    /**
     * Looks only at video 2007's comments on the test server.
     */
    private static boolean onServer(long tid) {
        return server.comments("2007").stream().anyMatch(c -> c.get("tid").getAsLong() == tid);
    }

    @Test
    public void inboxPagesRepliesDeletesOpensTheCommentAndIsReadOnceOpened() {
        KSongComment mine = post("10001", "2007", "", "我的视频我的评论");
        for (int i = 0; i < 11; i++) {
            post("10002", "2007", "", "来自粉丝" + i);
        }
        KSongComment reply = post("10002", "", String.valueOf(mine.getTid()), "回复你的评论");
        // The check is at least twelve, not exactly twelve: eleven comments on the user's video
        // plus the reply to the user's comment.
        assertTrue(unread("10001") >= 12);
        login("10001");
        DJReplyActivity inbox = Robolectric.buildActivity(DJReplyActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) inbox.findViewById(R.id.main_rv);
        // Only the first page of ten rows is loaded. The reply posted last heads the list.
        idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("回复你的评论", rows(rv).get(0));
        assertEquals("我的评论：我的视频我的评论", ((TextView) row(rv, 0).findViewById(R.id.item_totopic_tv)).getText().toString());
        // Opening the inbox is enough to bring the server's unread count to zero.
        assertEquals(0, unread("10001"));
        loadMore((SmartRefreshLayout) inbox.findViewById(R.id.refresh_layout));
        idleUntil(() -> rv.getAdapter().getItemCount() > 10);
        assertTrue(rows(rv).contains("来自粉丝0"));

        // A reply from a row is stored on video 2007 with that row's tid as totid, and the row's
        // button then reads 已回复.
        tap(row(rv, 0).findViewById(R.id.item_reply_tv));
        send(inbox, "谢谢");
        idleUntil(() -> ((TextView) row(rv, 0).findViewById(R.id.item_reply_tv)).getText().toString().equals("已回复"));
        assertEquals("谢谢", server.comments("2007").get(0).get("content").getAsString());
        assertEquals(reply.getTid(), server.comments("2007").get(0).get("totid").getAsLong());

        // Confirming the delete removes the reply on the server and moves the list up, so 来自粉丝10,
        // the newest of the fan comments, comes first.
        tap(row(rv, 0).findViewById(R.id.item_delete_tv));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("来自粉丝10", rows(rv).get(0));
        assertFalse(onServer(reply.getTid()));

        assertEquals("来自粉丝9", rows(rv).get(1));
        // Tapping row 1's song area records a VideoCommentActivity intent. Built from that intent,
        // the video page lists 来自粉丝9 first.
        tap(row(rv, 1).findViewById(R.id.ll_song_container));
        Intent page = shadowOf(inbox).getNextStartedActivity();
        VideoCommentActivity video = Robolectric.buildActivity(VideoCommentActivity.class, page).setup().get();
        RecyclerView comments = (RecyclerView) video.findViewById(R.id.rv_comment_list);
        idleUntil(() -> comments.getAdapter().getItemCount() > 0);
        assertEquals("来自粉丝9", rows(comments).get(0));
    }

    @Test
    public void onlyBackLeavesAndFailedRequestsEndTheirSpinnerAndDialog() {
        KSongComment mine = post("10001", "2006", "", "我的评论");
        post("10002", "", String.valueOf(mine.getTid()), "一条回复");
        login("10001");
        DJReplyActivity inbox = Robolectric.buildActivity(DJReplyActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) inbox.findViewById(R.id.main_rv);
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        // A volume key sent through dispatchKeyEvent must not start any activity.
        inbox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(inbox).getNextStartedActivity());

        // the like request fails (the server has no such page)
        Map<String, String> urls = ReflectionHelpers.getField(UrlManager.get(), "onlineUrls");
        String like = urls.put("songtopic_like", "http://api.sound.example/api/none.php");
        try {
            tap(row(rv, 0).findViewById(R.id.item_digg_count_tv));
            idleUntil(() -> "网络访问错误".equals(ShadowToast.getTextOfLatestToast()));
            // Once the error toast appears, no progress dialog may still be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            urls.put("songtopic_like", like);
        }

        // the server refuses the refresh (the session has expired)
        SessionUtil.getSession(RuntimeEnvironment.getApplication()).setSig("expired-sig");
        SmartRefreshLayout refresh = (SmartRefreshLayout) inbox.findViewById(R.id.refresh_layout);
        assertTrue(refresh.autoRefresh());
        untilPullEnds(refresh);
    }
}
