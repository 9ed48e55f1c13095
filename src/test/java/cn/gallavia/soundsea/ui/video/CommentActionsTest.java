/*
 * Exercises the like button and long-press menu on comment rows of VideoCommentActivity, using the
 * VideoPages helpers to post, open, tap and read rows. User 10003 and user 10002 each post a
 * comment on video 2010. The other user's comment is liked through the API before logging in as
 * 10002, so a later like on it is refused. The test then likes, copies and deletes its own
 * comment. It reports the remaining comment once with a preset reason and once with typed text,
 * and checks the server's report log after each.
 */
package cn.gallavia.soundsea.ui.video;

import static cn.gallavia.soundsea.ui.video.VideoPages.open;
import static cn.gallavia.soundsea.ui.video.VideoPages.post;
import static cn.gallavia.soundsea.ui.video.VideoPages.row;
import static cn.gallavia.soundsea.ui.video.VideoPages.rows;
import static cn.gallavia.soundsea.ui.video.VideoPages.tap;
import static cn.gallavia.soundsea.ui.video.VideoPages.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;

public class CommentActionsTest extends AppTest {

    /**
     * Long-pressing row 0 opens the menu, and each id is tapped in the latest dialog in turn. That
     * lets a nested report menu be reached in a single call.
     */
    private static void menu(RecyclerView rv, int... ids) {
        row(rv, 0).performLongClick();
        for (int id : ids) {
            tap(ShadowDialog.getLatestDialog().findViewById(id));
        }
    }

    private static TextView like(RecyclerView rv) {
        return row(rv, 0).findViewById(R.id.item_digg_count_tv);
    }

    private static String count(VideoCommentActivity a) {
        return ((TextView) a.findViewById(R.id.tv_comment_count)).getText().toString();
    }

    @Test
    public void likeTwiceCopyDeleteOwnAndReportWithAReasonOrOwnText() {
        KSongComment other = post("10003", "2010", "", "别人的评论");
        KSongComment mine = post("10002", "2010", "", "我的评论");
        // the user liked the other comment before, on another phone
        NetClient.getApi().likeComment(UrlManager.get().getUrlByKey("songtopic_like"), "seed-sig-10002", String.valueOf(other.getTid())).toBlocking().first();
        login("10002");
        VideoCommentActivity a = open(video("mv2010")).get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_comment_list);
        int n = server.comments("2010").size();
        // The header must show the server's comment count for this video before any row is used.
        idleUntil(() -> count(a).equals("全部评论 (" + n + ")"));
        // Row 0 holds the comment posted last.
        assertEquals("我的评论", rows(rv).get(0));

        tap(like(rv));
        idleUntil(() -> like(rv).isSelected());
        assertEquals("1", like(rv).getText().toString());

        // menu_4 copies the row's text to the clipboard.
        menu(rv, R.id.menu_4);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我的评论", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // On your own comment, menu_1 asks for confirmation to delete. The positive button
        // confirms it.
        menu(rv, R.id.menu_1);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The header count goes down by one, the other comment moves to row 0, and the server no
        // longer lists the deleted tid.
        idleUntil(() -> count(a).equals("全部评论 (" + (n - 1) + ")"));
        assertEquals("别人的评论", rows(rv).get(0));
        assertFalse(server.comments("2010").stream().anyMatch(c -> c.get("tid").getAsLong() == mine.getTid()));

        // This comment was already liked through the API, so the tap brings the already-liked
        // toast and the count stays 1.
        tap(like(rv));
        idleUntil(() -> like(rv).isSelected());
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", like(rv).getText().toString());

        // On another user's comment, menu_1 opens the report choices. The server logs the
        // reporter, the author and the reason.
        menu(rv, R.id.menu_1, R.id.menu_report_politics);
        idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        List<String> reports = server.reports();
        assertEquals("from=10002 touid=10003 reason=政治或色情内容", reports.get(reports.size() - 1));

        menu(rv, R.id.menu_1, R.id.menu_report_other);
        androidx.appcompat.app.AlertDialog edit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_et)).setText("刷屏广告");
        // Clearing toasts means the wait below cannot be satisfied by the earlier report's success
        // toast.
        ShadowToast.reset();
        tap(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        reports = server.reports();
        assertTrue(reports.get(reports.size() - 1).equals("from=10002 touid=10003 reason=刷屏广告"));
    }
}
