/*
 * Covers comments with an attached picture on the video page and the LocalCommentUploadManager
 * that uploads them. A GIF sent under an expired sig must fail with a retry label and still be
 * there on a new page. Once retried after a fresh login it must be posted once, and its local
 * record must hold the server's rid, which the next send of the same picture reuses. A reply must
 * go to the comment picked when it was sent, even if another comment is picked during the upload.
 * A picture deleted before sending must not leave a progress dialog behind. A resource task the
 * server refuses must report 请先登录 to a listener.
 */
package cn.gallavia.soundsea.ui.video;

import static cn.gallavia.soundsea.ui.video.VideoPages.attachFromAlbum;
import static cn.gallavia.soundsea.ui.video.VideoPages.bound;
import static cn.gallavia.soundsea.ui.video.VideoPages.keyboard;
import static cn.gallavia.soundsea.ui.video.VideoPages.open;
import static cn.gallavia.soundsea.ui.video.VideoPages.playUntil;
import static cn.gallavia.soundsea.ui.video.VideoPages.post;
import static cn.gallavia.soundsea.ui.video.VideoPages.row;
import static cn.gallavia.soundsea.ui.video.VideoPages.rows;
import static cn.gallavia.soundsea.ui.video.VideoPages.send;
import static cn.gallavia.soundsea.ui.video.VideoPages.tap;
import static cn.gallavia.soundsea.ui.video.VideoPages.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.manager.LocalCommentUploadManager;
import cn.gallavia.soundsea.storage.db.sheets.MyCommentSheet;
import cn.gallavia.soundsea.utils.SessionUtil;

public class UploadCommentTest extends AppTest {

    /** A picture of noise in format (gif, png); a GIF is large enough for two upload blocks. */
    static File noise(String name, String format) throws IOException {
        // Random colours compress poorly, so the GIF ends up larger than 64 KiB, which the first
        // test checks.
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Seeded by the name, so the same name gives the same picture on every call.
        Random random = new Random(name.hashCode());
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                img.setRGB(x, y, random.nextInt());
            }
        }
        // Saved in the app's cache directory as name.format, for example noise.gif.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + "." + format);
        ImageIO.write(img, format, file);
        return file;
    }

    /**
     * Upload label of the row at position 0, or null while that row is not bound to a view.
     */
    private static TextView progress(RecyclerView rv) {
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView.findViewById(R.id.tv_upload_progress);
    }

    @Test
    public void gifIsUploadedInBlocksFailsRetriesAndIsPostedOnceUploaded() throws IOException {
        File gif = noise("noise", "gif");
        assertTrue(gif.length() > 64 * 1024);
        login("10001");
        // With an expired sig the upload fails, so the row ends on 重试.
        SessionUtil.getSession(RuntimeEnvironment.getApplication()).setSig("expired-sig");
        Video v = video("mv2008");
        ActivityController<VideoCommentActivity> c = open(v);
        VideoCommentActivity a = c.get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_comment_list);
        int before = server.comments("2008").size();

        tap(a.findViewById(R.id.et_comment));
        attachFromAlbum(a, gif);
        send(a, "看我的动图");
        idleUntil(() -> progress(rv) != null && progress(rv).getText().toString().equals("重试"));
        assertEquals(View.VISIBLE, row(rv, 0).getVisibility());
        // Destroying the page checks that the pending comment outlives it.
        c.pause().stop().destroy();

        // A fresh login replaces the expired sig before the page is opened again.
        login("10001");
        ActivityController<VideoCommentActivity> c2 = open(v);
        VideoCommentActivity b = c2.get();
        RecyclerView rv2 = (RecyclerView) b.findViewById(R.id.rv_comment_list);
        idleUntil(() -> progress(rv2) != null && progress(rv2).getText().toString().equals("重试"));
        // The unsent comment is read back for the new page and shown at the top.
        assertEquals("看我的动图", rows(rv2).get(0));
        tap(progress(rv2));
        // Tapping 重试 restarts the upload at once, so the label already reads 发布中:.
        assertTrue(progress(rv2).getText().toString().startsWith("发布中:"));
        // Waits until the server holds one more comment and the list shows exactly one row.
        playUntil(() -> server.comments("2008").size() == before + 1 && !rows(rv2).isEmpty() && rv2.getAdapter().getItemCount() == 1);

        JsonObject posted = server.comments("2008").get(0);
        assertEquals("看我的动图", posted.get("content").getAsString());
        int rid = posted.getAsJsonArray("media_content").get(0).getAsJsonObject().get("rid").getAsInt();
        List<MyCommentSheet> sheets = LocalCommentUploadManager.getInstance().getCommentBySid("2008");
        assertEquals(1, sheets.size());
        // The single local record for sid 2008 ends at status 4 and carries the rid the server
        // gave the picture.
        assertEquals(4, sheets.get(0).getStatus());
        assertEquals(rid, sheets.get(0).getRid());
        assertEquals(View.GONE, progress(rv2).getVisibility());

        tap(b.findViewById(R.id.et_comment));
        attachFromAlbum(b, gif);
        send(b, "再发一次");
        idleUntil(() -> server.comments("2008").size() == before + 2);
        // The same GIF sent again is posted with the stored rid, and no second local record is
        // made.
        assertEquals(rid, server.comments("2008").get(0).getAsJsonArray("media_content").get(0).getAsJsonObject().get("rid").getAsInt());
        assertEquals(1, LocalCommentUploadManager.getInstance().getCommentBySid("2008").size());
    }

    /** The reply button of the comment at position i, bound as the list binds it. */
    private static View replyButton(RecyclerView rv, int i) {
        return bound(rv, i).findViewById(R.id.item_reply_tv);
    }

    @Test
    public void anUploadRepliesToTheCommentPickedWhenSentAndAPictureGoneBeforeSendingEndsTheWait() throws IOException, InterruptedException {
        login("10001");
        KSongComment first = post("10002", "2007", "", "第一条");
        post("10002", "2007", "", "第二条");
        VideoCommentActivity a = open(video("mv2007")).get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_comment_list);
        idleUntil(() -> rows(rv).contains("第一条") && rows(rv).contains("第二条"));
        // Taken before the first comment is picked, so it can be tapped while the upload is
        // running.
        View replyToSecond = replyButton(rv, rows(rv).indexOf("第二条"));

        // the user turns to another comment while the picture is still uploading (before its answer is handed over)
        tap(replyButton(rv, rows(rv).indexOf("第一条")));
        attachFromAlbum(a, noise("reply", "png"));
        ((EditText) keyboard(a).getView().findViewById(R.id.bar_edit_text)).setText("回复第一条");
        View sendButton = keyboard(a).getView().findViewById(R.id.bar_btn_send);
        Thread.sleep(520); // the app ignores taps closer than 500 ms
        sendButton.performClick();
        // Picking the second comment right after sending must not retarget the reply that is still
        // pending.
        tap(replyToSecond);
        idleUntil(() -> server.comments("2007").get(0).get("content").getAsString().equals("回复第一条"));
        // totid is the tid of the first comment, the one picked when send was tapped.
        assertEquals(first.getTid(), server.comments("2007").get(0).get("totid").getAsLong());

        // a picture gone before it is sent fails at once, and the wait for it ends
        tap(a.findViewById(R.id.et_comment));
        attachFromAlbum(a, noise("gone", "png"));
        // Deleting the compressed copies in luban_disk_cache leaves the send with no picture to
        // upload.
        for (File compressed : new File(a.getCacheDir(), "luban_disk_cache").listFiles()) {
            compressed.delete();
        }
        send(a, "图片没了");
        // The failed send must not leave a progress dialog showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void aPictureTheServerRefusesAtEveryAttemptIsReportedAsFailed() throws IOException {
        login("10001");
        // The expired sig makes the server refuse the upload.
        SessionUtil.getSession(RuntimeEnvironment.getApplication()).setSig("expired-sig");
        MyCommentSheet picture = new MyCommentSheet();
        picture.setType(1);
        picture.setPath(noise("picture", "gif").getPath());
        List<String> failures = new ArrayList<>();
        // A dynamic proxy that records only onFail's second argument; every other callback returns
        // null and is ignored.
        LocalCommentUploadManager.getInstance().addListener("screen", (LocalCommentUploadManager.CommentUpLoadListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{LocalCommentUploadManager.CommentUpLoadListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onFail")) {
                        failures.add((String) args[1]);
                    }
                    return null;
                }));
        try {
            // addResTask has to accept the task; the failure arrives later through the listener.
            assertTrue(LocalCommentUploadManager.getInstance().addResTask(picture, RuntimeEnvironment.getApplication()));
            idleUntil(() -> !failures.isEmpty());
            assertEquals(Collections.singletonList("请先登录"), failures);
        } finally {
            // Removed in finally so a failing assert leaves no listener behind for later tests.
            LocalCommentUploadManager.getInstance().removeListener("screen");
        }
    }
}
