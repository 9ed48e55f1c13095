/*
 * Exercises the comment keyboard on the video comment screen and the comment thread screen,
 * through the VideoPages helpers and the server object that AppTest provides. The first test types
 * text and inserts an emoji. It then pages through the GIF panel, sends a GIF comment and a
 * picture comment, and adds a liked sticker. Finally it re-initialises LikeAndHistoryHelper to
 * check that likes and history were stored in the expected order. The second test checks that a
 * cancelled album pick followed by the keyboard's close removes the keyboard fragment. It also
 * checks that a keyboard restored by activity recreation still inserts emoji and sends, on both
 * screens.
 */
package cn.gallavia.soundsea.keyboard;

import static cn.gallavia.soundsea.ui.video.VideoPages.attachFromAlbum;
import static cn.gallavia.soundsea.ui.video.VideoPages.keyboard;
import static cn.gallavia.soundsea.ui.video.VideoPages.open;
import static cn.gallavia.soundsea.ui.video.VideoPages.pickFromAlbum;
import static cn.gallavia.soundsea.ui.video.VideoPages.post;
import static cn.gallavia.soundsea.ui.video.VideoPages.send;
import static cn.gallavia.soundsea.ui.video.VideoPages.tap;
import static cn.gallavia.soundsea.ui.video.VideoPages.tapCell;
import static cn.gallavia.soundsea.ui.video.VideoPages.video;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.bean.ResMetaInfo;
import cn.gallavia.soundsea.ui.comment.CommentDetailActivity;
import cn.gallavia.soundsea.ui.video.VideoCommentActivity;

public class CommentKeyboardTest extends AppTest {

    /** What a new process does to the helper: App.onCreate's init reads what was stored. */
    private static void restart() throws ReflectiveOperationException {
        // Setting mContext back to null matches a fresh process, where the field has not been set
        // yet, before init runs again on the same singleton.
        Field context = LikeAndHistoryHelper.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(LikeAndHistoryHelper.getInstance(), null);
        LikeAndHistoryHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static File picture(String name, String format) throws IOException {
        // noise: more than the 100 KB Luban leaves uncompressed
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        // Seeding Random with the name's hash gives each named picture the same pixels on every
        // run, while "photo" and "sticker" get different ones.
        Random random = new Random(name.hashCode());
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                img.setRGB(x, y, random.nextInt());
            }
        }
        // ImageIO.write picks its encoder from the format name, so the same string serves as both
        // the encoder choice and the file extension.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + "." + format);
        ImageIO.write(img, format, file);
        return file;
    }

    private static RecyclerView panel(VideoCommentActivity a, int tab, Class<? extends Fragment> page, int list) {
        // The tab is tapped first so the keyboard creates or shows that page; only then is the
        // page among the child fragments to be searched.
        tap(keyboard(a).getView().findViewById(tab));
        for (Fragment f : keyboard(a).getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(list);
            }
        }
        // Reaching here means no child fragment had the requested class, and the error names that
        // class.
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** The newest comment on the video whose id is sid. */
    private static JsonObject newest(String sid) {
        // The list is read with index 0 as the newest comment; get(0) throws if the video has no
        // comments yet.
        return server.comments(sid).get(0);
    }

    @Test
    public void emojiGifsPicturesLikesAndHistory() throws Exception {
        // Starting from the stored state means the lists read at the end of the test come from
        // storage, as a new launch would see them.
        restart();
        login("10003");
        VideoCommentActivity a = open(video("mv2005")).get();
        tap(a.findViewById(R.id.et_comment));
        EditText text = keyboard(a).getView().findViewById(R.id.bar_edit_text);
        text.setText("晚安");
        // Putting the cursor at 2, the end of the two-character text, makes emoji cell 0 append,
        // which gives "晚安" followed by 😀.
        text.setSelection(2);
        tapCell(panel(a, R.id.iv_emotion, EmojiFragment.class, R.id.rv_emoji_container), 0);
        assertEquals("晚安😀", text.getText().toString());

        RecyclerView gifs = panel(a, R.id.iv_gif, GifFragment.class, R.id.rv_res_container);
        // The height check waits for layout as well, since canScrollVertically gives a meaningful
        // answer only for a laid-out list.
        idleUntil(() -> gifs.getAdapter().getItemCount() == 20 && gifs.getHeight() > 0);
        assertTrue(gifs.canScrollVertically(1)); // the first page fills the panel
        gifs.scrollBy(0, 1000); // a swipe to the end of the first page
        // The 28 items are the first page of 20 plus 8 loaded by the scroll, which shows that
        // reaching the end fetches the next page.
        idleUntil(() -> gifs.getAdapter().getItemCount() == 28);
        // Tapping GIF cell 5 attaches it, so the attachment strip becomes visible and the next
        // send carries the GIF.
        tapCell(gifs, 5);
        assertEquals(View.VISIBLE, keyboard(a).getView().findViewById(R.id.rv_pic_and_video).getVisibility());
        send(a, "晚安😀");
        idleUntil(() -> newest("2005").get("content").getAsString().equals("晚安😀"));
        // The GIF's rid is kept so that the history entry written by this send can be matched at
        // the end.
        int gifRid = newest("2005").getAsJsonArray("media_content").get(0).getAsJsonObject().get("rid").getAsInt();
        assertEquals("gif", newest("2005").getAsJsonArray("media_content").get(0).getAsJsonObject().get("type").getAsString());

        tap(a.findViewById(R.id.et_comment));
        // The noise PNG is over the size Luban leaves alone, so it is compressed, and the history
        // check later looks for the Luban cache path.
        attachFromAlbum(a, picture("photo", "png"));
        RecyclerView attached = keyboard(a).getView().findViewById(R.id.rv_pic_and_video);
        idleUntil(() -> attached.getAdapter().getItemCount() == 1);
        send(a, "拍的照片");
        idleUntil(() -> newest("2005").get("content").getAsString().equals("拍的照片"));
        assertEquals("image", newest("2005").getAsJsonArray("media_content").get(0).getAsJsonObject().get("type").getAsString());

        tap(a.findViewById(R.id.et_comment));
        File liked = picture("sticker", "gif");
        // Tapping like cell 0 followed by an album pick adds the sticker file as a like, after
        // which the like panel lists 2 items.
        tapCell(panel(a, R.id.iv_like, LikeFragment.class, R.id.rv_like_container), 0);
        pickFromAlbum(a, liked);
        RecyclerView likes = panel(a, R.id.iv_like, LikeFragment.class, R.id.rv_like_container);
        assertEquals(2, likes.getAdapter().getItemCount());
        RecyclerView history = panel(a, R.id.iv_history, HistoryFragment.class, R.id.rv_res_container);
        // At least 2 history entries are expected because both the GIF and the picture were sent
        // above.
        assertTrue(history.getAdapter().getItemCount() >= 2);

        restart();
        List<ResMetaInfo> likeList = LikeAndHistoryHelper.getInstance().getLikeList();
        assertEquals(liked.getAbsolutePath(), likeList.get(0).getPath());
        List<ResMetaInfo> historyList = LikeAndHistoryHelper.getInstance().getHistoryList();
        // The history is read newest first: index 0 is the picture just sent, with type 1 and a
        // path in the Luban disk cache, and index 1 is the earlier GIF, matched by rid.
        assertEquals(1, historyList.get(0).getType());
        assertTrue(historyList.get(0).getPath().contains("/luban_disk_cache/"));
        assertEquals(gifRid, historyList.get(1).getRid());
    }

    @Test
    public void keyboardClosesAfterACancelledAlbumAndIsRestoredWithItsScreen() {
        login("10003");
        ActivityController<VideoCommentActivity> c = open(video("mv2006"));
        VideoCommentActivity a = c.get();
        tap(a.findViewById(R.id.et_comment));
        DJKeyboardMainFragment shown = keyboard(a);
        tap(shown.getView().findViewById(R.id.iv_pic));
        // Granting CAMERA and WRITE_EXTERNAL_STORAGE before the click lets dialog item 0 start its
        // activity for result instead of asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        ShadowActivity screen = shadowOf(a);
        // Returning RESULT_CANCELED with no data is what the screen gets when the user backs out
        // of the picker.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shown.onClose(); // what the soft keyboard going down reports
        shadowOf(getMainLooper()).idle();
        // The keyboard fragment must be removed, not just hidden, once the cancelled pick is
        // followed by the close.
        assertFalse(shown.isAdded());

        tap(a.findViewById(R.id.et_comment));
        tap(keyboard(a).getView().findViewById(R.id.iv_like));
        // recreate destroys the activity and builds a new one, so the keyboard has to be looked up
        // again on c.get() instead of reusing an old reference.
        c.recreate(); // the system restores the shown keyboard and its pages
        shadowOf(getMainLooper()).idle();
        DJKeyboardMainFragment restored = keyboard(c.get());
        // Finding a LikeFragment among the restored keyboard's children shows that the page open
        // before recreation came back with it.
        assertTrue(restored.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LikeFragment));
        // the restored keyboard works as a new one: its pages type and its send posts
        tapCell(panel(c.get(), R.id.iv_emotion, EmojiFragment.class, R.id.rv_emoji_container), 0);
        assertEquals("😀", ((EditText) restored.getView().findViewById(R.id.bar_edit_text)).getText().toString());
        send(c.get(), "转过来了");
        idleUntil(() -> newest("2006").get("content").getAsString().equals("转过来了"));
        // After a send the restored keyboard removes itself, the same as a keyboard that was never
        // recreated.
        assertFalse(restored.isAdded());

        // the same on a comment thread, which the system recreates when the screen turns
        KSongComment main = post("10001", "2006", "", "楼主");
        ActivityController<CommentDetailActivity> t = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class).putExtra(CommentDetailActivity.PARAM_MAIN_COMMENT, main)).setup();
        tap(t.get().findViewById(R.id.bar_tv_content));
        // 250 ms of looper time lets delayed work posted by the tap run before the screen is
        // recreated.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        t.recreate();
        shadowOf(getMainLooper()).idle();
        send(t.get(), "回楼主");
        idleUntil(() -> newest("2006").get("content").getAsString().equals("回楼主"));
        // The reply's totid equals the main comment's tid, so the keyboard restored after
        // recreation still replies to the thread's main comment.
        assertEquals(main.getTid(), newest("2006").get("totid").getAsLong());
    }
}
