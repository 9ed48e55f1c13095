package cn.gallavia.soundsea.ui.video;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.keyboard.DJKeyboardMainFragment;
import cn.gallavia.soundsea.keyboard.GIfAndImagePreviewActivity;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;

/** What the comment tests share: a video as the lists hand it over, its page, and a user's tap. */
public final class VideoPages {

    private VideoPages() {
    }

    /** The video as the server describes it (video_detail), the object every list opens the page with. */
    public static Video video(String mid) {
        return NetClient.getApi().getVideoDetail(UrlManager.get().getUrlByKey("video_detail"), mid).toBlocking().first().getResult();
    }

    /** A comment (or, with totid, a reply) the seed user uid posts through the app's own request. */
    public static KSongComment post(String uid, String sid, String totid, String content) {
        return post(uid, sid, totid, content, "");
    }

    /** The same with a resource the server has (rid), shown as the comment's picture or GIF. */
    public static KSongComment post(String uid, String sid, String totid, String content, String rid) {
        return NetClient.getApi().sendNewComment(UrlManager.get().getUrlByKey("songtopic_new_comment"), "seed-sig-" + uid, content, sid, totid, rid)
                .toBlocking().first().getResult();
    }

    /** Opens the video page; the simulated player knows both qualities of the video. */
    public static ActivityController<VideoCommentActivity> open(Video v) {
        return open(v, null);
    }

    /** Opens the video page at one of its comments (as VideoCommentActivity.open(activity, video, comment) does). */
    public static ActivityController<VideoCommentActivity> open(Video v, KSongComment comment) {
        for (String q : new String[]{"m", "h"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://res.sound.example/media/" + v.getMid() + "_" + q + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(v.getDuration() * 1000, 0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommentActivity.class)
                .putExtra(VideoCommentActivity.PARAM_SONG, v)
                .putExtra(VideoCommentActivity.PARAM_SONG_COMMENT, comment);
        return Robolectric.buildActivity(VideoCommentActivity.class, intent).setup();
    }

    /** The text each row of a comment list shows, every row bound as the list binds it on screen. */
    public static List<String> rows(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(((TextView) bound(rv, i).findViewById(R.id.item_content_tv)).getText().toString());
        }
        return rows;
    }

    /** A tap on the cell at position i of a grid or list, bound as the list binds it. */
    public static void tapCell(RecyclerView rv, int i) {
        bound(rv, i).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A new row for position i, bound as the list binds it. */
    public static View bound(RecyclerView rv, int i) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The row on screen at position i, once the list has laid out its last change (within a second). */
    public static View row(RecyclerView rv, int i) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int n = 0; n < 10 && (rv.isLayoutRequested() || rv.findViewHolderForAdapterPosition(i) == null); n++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The comment keyboard the screen has shown. */
    public static DJKeyboardMainFragment keyboard(FragmentActivity a) {
        DJKeyboardMainFragment keyboard = keyboard(a.getSupportFragmentManager());
        if (keyboard == null) {
            throw new AssertionError("no comment keyboard shown");
        }
        return keyboard;
    }

    private static DJKeyboardMainFragment keyboard(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DJKeyboardMainFragment && f.isAdded()) {
                return (DJKeyboardMainFragment) f;
            }
            DJKeyboardMainFragment inner = f.isAdded() ? keyboard(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Types text into the shown comment keyboard and taps its send button. */
    public static void send(FragmentActivity a, String text) {
        shadowOf(getMainLooper()).idle();
        View keyboard = keyboard(a).getView();
        ((EditText) keyboard.findViewById(R.id.bar_edit_text)).setText(text);
        tap(keyboard.findViewById(R.id.bar_btn_send));
    }

    /**
     * Attaches a picture of the album to the shown comment keyboard as a user does: picture
     * button, "相册", the system picker answers with the file, the preview is confirmed.
     */
    public static void attachFromAlbum(FragmentActivity a, File picture) {
        tap(keyboard(a).getView().findViewById(R.id.iv_pic));
        pickFromAlbum(a, picture);
    }

    /** With the picture chooser shown: "相册", the system picker answers with the file, the preview is confirmed. */
    public static void pickFromAlbum(FragmentActivity a, File picture) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        ShadowActivity activity = shadowOf(a);
        Intent pick = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent preview = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra(GIfAndImagePreviewActivity.RESULT_SELECT, true));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * What reaching the end of a list does: unless the list has said it has no more, its refresh
     * layout asks its load-more listener for the next page. (The layout's own pull animation does
     * not run under Robolectric.)
     */
    public static void loadMore(SmartRefreshLayout layout) {
        try {
            Field noMoreData = SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
            noMoreData.setAccessible(true);
            if (noMoreData.getBoolean(layout)) {
                throw new AssertionError("the list says it has no more to load");
            }
            Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
            listener.setAccessible(true);
            ((OnLoadMoreListener) listener.get(layout)).onLoadMore(layout);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the clock run in 100 ms steps until cond holds (at most a minute of it): the player
     * reports its progress every 200 ms of that clock.
     */
    public static void playUntil(BooleanSupplier cond) {
        for (int i = 0; i < 600 && !cond.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        AppTest.idleUntil(cond);
    }

    /**
     * A tap as a user makes it: the app ignores taps closer than 500 ms (ClickUtils), and the
     * bound click listeners take the next tap only once the main looper has run.
     */
    public static void tap(View v) {
        try {
            Thread.sleep(520);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
