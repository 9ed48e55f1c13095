/*
 * Exercises CommentDetailActivity, the page showing one comment and its replies. Comments are
 * seeded on the test server through VideoPages.post. The first test pages twelve replies, adds a
 * reply, likes, deletes a reply and then the main comment, and checks after each step that the
 * thread page, the video page's row and the server agree. The second test opens a thread from an
 * intent whose main comment carries an uploaded clip, then makes the server refuse a GIF reply and
 * a refresh. openThread turns the tap on a row's reply link into the intent that was recorded and
 * builds the activity from it. uploadClip makes the status-check and upload calls directly.
 */
package cn.gallavia.soundsea.ui.comment;

import static android.os.Looper.getMainLooper;
import static cn.gallavia.soundsea.ui.video.VideoPages.attachFromAlbum;
import static cn.gallavia.soundsea.ui.video.VideoPages.loadMore;
import static cn.gallavia.soundsea.ui.video.VideoPages.open;
import static cn.gallavia.soundsea.ui.video.VideoPages.post;
import static cn.gallavia.soundsea.ui.video.VideoPages.row;
import static cn.gallavia.soundsea.ui.video.VideoPages.rows;
import static cn.gallavia.soundsea.ui.video.VideoPages.send;
import static cn.gallavia.soundsea.ui.video.VideoPages.tap;
import static cn.gallavia.soundsea.ui.video.VideoPages.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.ui.video.VideoCommentActivity;
import cn.gallavia.soundsea.utils.SessionUtil;

import com.gallavia.base.utils.MD5Util;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CommentThreadTest extends AppTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The video page only records the intent it would start. Building CommentDetailActivity from
     * that intent passes the real extras to the thread page. Row 0 must be the thread under test.
     */
    private static ActivityController<CommentDetailActivity> openThread(VideoCommentActivity page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_comment_list);
        tap(row(list, 0).findViewById(R.id.item_reply_more_tv));
        Intent intent = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(CommentDetailActivity.class, intent).setup();
    }

    /** A short clip the seed user uid uploads in one block, as the upload manager sends it; its rid. */
    private static String uploadClip(String uid) throws IOException {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Only the file's bytes, MD5 and length travel with the requests; its content is arbitrary
        // text.
        Files.write(clip.toPath(), "a short clip".getBytes(StandardCharsets.UTF_8));
        String md5 = MD5Util.fileMD5(clip.getPath());
        RequestBody sig = RequestBody.create(MediaType.parse("text/plain"), "seed-sig-" + uid);
        // The status check goes out before the upload with the same MD5, length and signature, and
        // its response is discarded.
        NetClient.getApi().queryRes(UrlManager.get().getUrlByKey("poster_comment_res_check_status"), "", uid, 0L, 0, 0, md5, clip.length(), "", "", sig, null).execute();
        MultipartBody.Part part = MultipartBody.Part.createFormData("upfile", clip.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), clip));
        // The rid in the upload's result is returned as text so that post can attach the clip to a
        // comment.
        return String.valueOf(NetClient.getApi().uploadRes(UrlManager.get().getUrlByKey("poster_comment_res_upload"), "", uid,
                64 * 1024, 0, 1, md5, clip.length(), "", "", sig, part).execute().body().getResult().getRid());
    }

    /**
     * A long press opens a menu dialog, and its menu_1 entry asks for confirmation in a second
     * dialog. That is why the positive button is taken from whichever dialog was shown last.
     */
    private static void deleteFromMenu() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.menu_1));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void threadPagesRepliesLikesDeletesAndTheVideoPageFollows() {
        // One main comment on video 2011 gets twelve replies from user 10002. Each reply passes an
        // empty video id and uses the main comment's tid as its parent.
        KSongComment main = post("10001", "2011", "", "我来开个楼");
        for (int i = 0; i < 12; i++) {
            post("10002", "", String.valueOf(main.getTid()), "回复" + i);
        }
        login("10001");
        VideoCommentActivity page = open(video("mv2011")).get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_comment_list);
        // The header counts every comment the server holds for video 2011, replies included. For
        // that reason, deleting the main comment later lowers it by 13.
        int total = server.comments("2011").size();
        idleUntil(() -> text(page, R.id.tv_comment_count).equals("全部评论 (" + total + ")"));
        assertEquals("查看全部12条回复 >", ((TextView) row(list, 0).findViewById(R.id.item_reply_more_tv)).getText().toString());

        ActivityController<CommentDetailActivity> c = openThread(page);
        CommentDetailActivity thread = c.get();
        RecyclerView replies = (RecyclerView) thread.findViewById(R.id.main_rv);
        // Replies arrive ten per page, newest first: 回复11 heads the list, and loading more brings
        // the last two (10 + 2 = 12), ending with 回复0.
        idleUntil(() -> replies.getAdapter().getItemCount() == 10);
        assertEquals("我来开个楼", text(thread, R.id.content_tv));
        assertEquals("12", text(thread, R.id.comment_count_tv));
        assertEquals("回复11", rows(replies).get(0));
        loadMore((SmartRefreshLayout) thread.findViewById(R.id.refresh_layout));
        idleUntil(() -> replies.getAdapter().getItemCount() == 12);
        assertEquals("回复0", rows(replies).get(11));

        tap(thread.findViewById(R.id.bar_tv_content));
        // Advancing the looper by 250 ms lets delayed work posted by the tap run before send types
        // into the input.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        send(thread, "楼中楼");
        idleUntil(() -> text(thread, R.id.comment_count_tv).equals("13"));
        assertEquals("楼中楼", rows(replies).get(0));
        // The new reply is stored with the main comment's tid as totid, so it joins this thread
        // and the count goes from 12 to 13.
        assertEquals(main.getTid(), server.comments("2011").get(0).get("totid").getAsLong());

        TextView like = (TextView) thread.findViewById(R.id.digg_count_tv);
        tap(like);
        idleUntil(like::isSelected);
        assertEquals("1", like.getText().toString());

        // Deleting the newest reply takes the count back to 12 and puts 回复11 on top again.
        row(replies, 0).performLongClick();
        deleteFromMenu();
        idleUntil(() -> text(thread, R.id.comment_count_tv).equals("12"));
        assertEquals("回复11", rows(replies).get(0));
        c.pause().stop().destroy();

        // Once the thread page is destroyed, the video page's first row must show the like: one
        // like and a selected counter.
        TextView rowLike = row(list, 0).findViewById(R.id.item_digg_count_tv);
        assertEquals("1", rowLike.getText().toString());
        assertTrue(rowLike.isSelected());

        ActivityController<CommentDetailActivity> c2 = openThread(page);
        CommentDetailActivity thread2 = c2.get();
        idleUntil(() -> ((RecyclerView) thread2.findViewById(R.id.main_rv)).getAdapter().getItemCount() == 10);
        // A long press on the main comment opens the same delete menu, and deleting it finishes
        // the thread page.
        thread2.findViewById(R.id.content_tv).performLongClick();
        deleteFromMenu();
        idleUntil(thread2::isFinishing);
        c2.pause().stop().destroy();
        // Deleting the main comment also removes its twelve remaining replies, 13 comments in all,
        // from the header, the list and the server.
        assertEquals("全部评论 (" + (total - 13) + ")", text(page, R.id.tv_comment_count));
        assertFalse(rows(list).contains("我来开个楼"));
        assertEquals(total - 13, server.comments("2011").size());
    }

    @Test
    public void threadShowsAVideoCoverAFailedUploadRowAndEndsARefusedRefresh() throws IOException {
        // The main comment carries the clip's rid, so the thread page shows the clip's cover in
        // iv_res_icon.
        KSongComment main = post("10001", "2010", "", "看我拍的视频", uploadClip("10001"));
        login("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra(CommentDetailActivity.PARAM_MAIN_COMMENT, main);
        CommentDetailActivity thread = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        // the cover the server sends is 64 pixels wide, the layout's placeholder 48
        idleUntil(() -> ((BitmapDrawable) thread.iv_res_icon.getDrawable()).getBitmap().getWidth() == 64);

        // a GIF reply whose upload the server refuses (the session has expired) keeps its row
        SessionUtil.getSession(RuntimeEnvironment.getApplication()).setSig("expired-sig");
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reply.gif");
        // An 8×8 GIF written to the cache dir is enough for a picture the album can return.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", gif);
        tap(thread.findViewById(R.id.bar_tv_content));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        attachFromAlbum(thread, gif);
        send(thread, "楼里的动图");
        RecyclerView replies = (RecyclerView) thread.findViewById(R.id.main_rv);
        // The reply whose upload was refused keeps its single row, and its progress label reads
        // 重试.
        idleUntil(() -> replies.getAdapter().getItemCount() == 1
                && ((TextView) row(replies, 0).findViewById(R.id.tv_upload_progress)).getText().toString().equals("重试"));
        assertEquals(View.VISIBLE, row(replies, 0).getVisibility());

        // the main comment is deleted, so the server refuses the next pull
        NetClient.getApi().deleteComment(UrlManager.get().getUrlByKey("songtopic_del"), "seed-sig-10001", main.getTid() + "").toBlocking().first();
        SmartRefreshLayout refresh = (SmartRefreshLayout) thread.findViewById(R.id.refresh_layout);
        // autoRefresh returns true only when a refresh actually starts. untilPullEnds then
        // requires that the refused pull still ends.
        assertTrue(refresh.autoRefresh());
        untilPullEnds(refresh);
    }
}
