/*
 * Drives GIfAndImageActivity, the viewer that a comment's picture opens, from both the video
 * comment screen and a comment thread. The helpers build the viewer from the intent the opener
 * started for a result. Once the viewer finishes, they hand its result code and intent back with
 * receiveResult, which is how the opener sees a like, a reply or a delete. The test posts comments
 * with a GIF taken from the server's list. It then checks the download into the pictures
 * directory, a delete updating the count, a like shown in the list, a reply aimed at the comment,
 * and a thread reply removed both from the screen and from the server.
 */
package cn.gallavia.soundsea.keyboard;

import static android.os.Looper.getMainLooper;
import static cn.gallavia.soundsea.ui.video.VideoPages.open;
import static cn.gallavia.soundsea.ui.video.VideoPages.post;
import static cn.gallavia.soundsea.ui.video.VideoPages.row;
import static cn.gallavia.soundsea.ui.video.VideoPages.rows;
import static cn.gallavia.soundsea.ui.video.VideoPages.send;
import static cn.gallavia.soundsea.ui.video.VideoPages.tap;
import static cn.gallavia.soundsea.ui.video.VideoPages.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.ui.comment.CommentDetailActivity;
import cn.gallavia.soundsea.ui.video.VideoCommentActivity;

import com.gallavia.base.utils.SdCardUtils;
import com.gallavia.base.utils.MD5Util;

public class MediaViewerTest extends AppTest {

    /**
     * This holds the request recorded by view() so that back() delivers the result against the
     * same intent; back must follow the view call that opened the viewer.
     */
    private ShadowActivity.IntentForResult started;

    /** Taps a comment's picture and opens the viewer it starts. */
    private GIfAndImageActivity view(Activity from, View picture) {
        tap(picture);
        started = shadowOf(from).getNextStartedActivityForResult();
        // setup() runs the viewer through create, start and resume, as the system would after the
        // tap.
        return Robolectric.buildActivity(GIfAndImageActivity.class, started.intent).setup().get();
    }

    /** The viewer has finished: its result goes back to the screen that opened it. */
    private void back(Activity from, GIfAndImageActivity viewer) {
        assertTrue(viewer.isFinishing());
        // The viewer's result code and intent go back as the result of the started request, which
        // is the only way the opener learns what happened.
        shadowOf(from).receiveResult(started.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** Likes the comment in the viewer that picture opens, waits for the count, and closes it. */
    private void likeInViewer(Activity from, View picture) {
        GIfAndImageActivity viewer = view(from, picture);
        tap(viewer.findViewById(R.id.ll_user_zan));
        TextView likes = (TextView) viewer.findViewById(R.id.tv_zan_count);
        // The wait ends when the viewer's count reads "1", so the like reached the server before
        // the viewer is closed.
        idleUntil(() -> likes.getText().toString().equals("1"));
        tap(viewer.findViewById(R.id.app_res_image_close));
        back(from, viewer);
    }

    private static void deleteFromMenu(GIfAndImageActivity viewer) {
        tap(viewer.findViewById(R.id.app_res_image_more));
        // menu_1 is the delete entry of the viewer's more menu, and the positive button confirms
        // it; the viewer then finishes by itself.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.menu_1));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(viewer::isFinishing);
    }

    private static String count(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_comment_count)).getText().toString();
    }

    @Test
    public void viewerShowsDownloadsAndItsLikeReplyAndDeleteReachTheOpeningScreen() throws Exception {
        // This fetches page 1 of the GIF list, blocking, and uses its first entry's rid for all
        // three posted comments.
        KSongComment.ResInfo gif = NetClient.getApi().queryGifList(UrlManager.get().getUrlByKey("gif_list"), 1).toBlocking().first().getResult().get(0);
        String rid = String.valueOf(gif.rid);
        KSongComment theirs = post("10002", "2003", "", "动图评论", rid);
        // This is a reply by user 10001 in the thread of theirs: it passes that comment's tid and
        // no video id.
        KSongComment myReply = post("10001", "", String.valueOf(theirs.getTid()), "楼里的动图", rid);
        // Posted last, this comment is the newest, so it sits in row 0, and it belongs to 10001,
        // who logs in next, so the viewer lets it be deleted.
        post("10001", "2003", "", "我的动图", rid);
        login("10001");
        VideoCommentActivity page = open(video("mv2003")).get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_comment_list);
        int n = server.comments("2003").size();
        // The header must show the server's count before any row is read, otherwise the list may
        // still be loading.
        idleUntil(() -> count(page).equals("全部评论 (" + n + ")"));

        GIfAndImageActivity viewer = view(page, row(list, 0).findViewById(R.id.iv_res_icon));
        ImageView shown = (ImageView) viewer.findViewById(R.id.iv_show);
        idleUntil(() -> shown.getDrawable() != null);
        tap(viewer.findViewById(R.id.iv_download));
        idleUntil(() -> "文件下载完成, 可以在相册中查看".equals(ShadowToast.getTextOfLatestToast()));
        // The saved name is the MD5 of the GIF's URL plus ".gif"; ISO-8859-1 maps every byte to
        // one character, so the GIF signature can be checked as text.
        File saved = new File(SdCardUtils.getPictureSdDir(RuntimeEnvironment.getApplication()), MD5Util.md5(gif.url) + ".gif");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("GIF"));
        deleteFromMenu(viewer);
        back(page, viewer);
        // The count drops by 1 and their comment becomes row 0, which shows the delete result was
        // applied to the opening screen.
        assertEquals("全部评论 (" + (n - 1) + ")", count(page));
        assertEquals("动图评论", rows(list).get(0));

        likeInViewer(page, row(list, 0).findViewById(R.id.iv_res_icon));
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.item_digg_count_tv)).getText().toString());

        viewer = view(page, row(list, 0).findViewById(R.id.iv_res_icon));
        tap(viewer.findViewById(R.id.ll_user_reply));
        back(page, viewer);
        // 250 ms of looper time lets the keyboard opened by the reply result come up before the
        // send.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        send(page, "回复动图");
        // The count returns from n - 1 to n because the reply adds one comment.
        idleUntil(() -> count(page).equals("全部评论 (" + n + ")"));
        assertEquals(theirs.getTid(), server.comments("2003").get(0).get("totid").getAsLong());

        tap(row(list, 0).findViewById(R.id.item_reply_more_tv));
        CommentDetailActivity thread = Robolectric.buildActivity(CommentDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView replies = (RecyclerView) thread.findViewById(R.id.main_rv);
        // The wait is for 2 items; the assertion below relies on row 1 being the reply by 10001
        // posted at the start.
        idleUntil(() -> replies.getAdapter().getItemCount() == 2);
        assertEquals("楼里的动图", rows(replies).get(1));
        likeInViewer(thread, row(replies, 1).findViewById(R.id.iv_res_icon));
        assertEquals("1", ((TextView) row(replies, 1).findViewById(R.id.item_digg_count_tv)).getText().toString());

        viewer = view(thread, row(replies, 1).findViewById(R.id.iv_res_icon));
        deleteFromMenu(viewer);
        back(thread, viewer);
        assertFalse(rows(replies).contains("楼里的动图"));
        // Deleting from the thread's viewer also removes the reply on the server, checked by its
        // tid.
        assertFalse(server.comments("2003").stream().anyMatch(c -> c.get("tid").getAsLong() == myReply.getTid()));
    }
}
