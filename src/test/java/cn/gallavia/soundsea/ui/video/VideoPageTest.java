/*
 * Exercises VideoCommentActivity as a logged-in viewer. It checks the header fields against the
 * server's video and author and toggles play and pause. It then seeks, waits for the end and
 * replays, enters and leaves fullscreen, switches quality, and opens another video, which finishes
 * the page. Destroying the page must log exactly one play record. The shared helpers in VideoPages
 * supply the video, the opened page, tap (which waits out the 500 ms tap filter) and playUntil
 * (which moves the clock until a condition holds).
 */
package cn.gallavia.soundsea.ui.video;

import static android.os.Looper.getMainLooper;
import static cn.gallavia.soundsea.ui.video.VideoPages.open;
import static cn.gallavia.soundsea.ui.video.VideoPages.playUntil;
import static cn.gallavia.soundsea.ui.video.VideoPages.tap;
import static cn.gallavia.soundsea.ui.video.VideoPages.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.widget.DJVideoView;

import com.gallavia.base.utils.TimeUtil;

public class VideoPageTest extends AppTest {

    private static String text(VideoCommentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsThePlaysItsControlsAndQualitiesAndLogsTheSecondsPlayed() {
        // The viewer is 10002 while the video's author is 10001, so the play log must carry the
        // viewer's uid.
        login("10002");
        Video v = video("mv2002");
        // open registers both the "_m" and "_h" files with a length of the video's duration in
        // milliseconds.
        ActivityController<VideoCommentActivity> c = open(v);
        VideoCommentActivity a = c.get();
        idleUntil(() -> text(a, R.id.tv_middle_mv_title).equals("礁石与潮水"));
        assertEquals(server.user("10001").get("nickname").getAsString(), text(a, R.id.tv_middle_author_name));
        assertEquals(v.getPlay() + "人观看", text(a, R.id.tv_look_times));
        assertEquals(TimeUtil.convertTime(v.getTs()) + "  •  " + v.getPlay() + "人观看", text(a, R.id.tv_middle_look_times));
        assertEquals("潮水漫过礁石", text(a, R.id.tv_middle_mv_desc));

        DJVideoView player = (DJVideoView) a.findViewById(R.id.dj_mv_view);
        View play = a.findViewById(R.id.iv_play_icon);
        // The play icon is selected exactly while the player plays, and each tap must flip both
        // together.
        idleUntil(() -> player.isPlaying() && play.isSelected());
        tap(play);
        idleUntil(() -> !player.isPlaying() && !play.isSelected());
        tap(play);
        idleUntil(() -> player.isPlaying() && play.isSelected());

        SeekBar bar = (SeekBar) a.findViewById(R.id.current_seekbar);
        bar.setProgress(50);
        // Setting the progress alone does not seek; the page seeks when tracking stops. Half of
        // the 45 s total is 22.5 s, which the label shows as 00:22.
        a.onStopTrackingTouch(bar);
        playUntil(() -> text(a, R.id.current_time_tv).equals("00:22"));
        assertEquals("00:45", text(a, R.id.all_time_tv));

        View replay = a.findViewById(R.id.iv_replay_icon);
        playUntil(() -> replay.getVisibility() == View.VISIBLE);
        tap(replay);
        playUntil(() -> player.isPlaying() && text(a, R.id.current_time_tv).equals("00:00"));

        tap(a.findViewById(R.id.iv_mv_fullscreen));
        // Robolectric only records the requested orientation, so the test delivers the matching
        // configuration change itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, a.getRequestedOrientation());
        c.configurationChange(orientation(a, Configuration.ORIENTATION_LANDSCAPE));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.refresh_layout).getVisibility());
        // In landscape, back returns to portrait instead of finishing the page.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, a.getRequestedOrientation());
        c.configurationChange(orientation(a, Configuration.ORIENTATION_PORTRAIT));
        assertEquals(View.VISIBLE, a.findViewById(R.id.refresh_layout).getVisibility());

        tap(a.findViewById(R.id.tv_mv_quality));
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_2).performClick();
        assertEquals("高清", text(a, R.id.tv_mv_quality));
        assertEquals("http://res.sound.example/media/mv2002_h.mp4", player.getUrl());
        idleUntil(player::isPlaying);

        // Opening another video from this page must finish this one.
        VideoCommentActivity.open(a, video("mv2003"));
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // Before teardown the log count is taken, so exactly one new entry, written after destroy,
        // can be checked.
        int logs = server.logs().size();
        c.pause().stop().destroy();
        idleUntil(() -> server.logs().size() == logs + 1);
        List<String> after = server.logs();
        // The duration must be a positive whole number without leading zeros, so a page that
        // logged zero seconds fails.
        assertTrue(after.get(logs), after.get(logs).matches("action=play uid=10002 mid=mv2002 duration=[1-9][0-9]*"));

        // a page closed before its cover came takes the cover without its player
        ActivityController<VideoCommentActivity> closed = Robolectric.buildActivity(VideoCommentActivity.class,
                new Intent().putExtra(VideoCommentActivity.PARAM_SONG, video("mv2004"))).create();
        // The view is kept before destroy so it can still be inspected afterwards. A positive
        // translation is what the test takes as the late cover having been applied, and nothing
        // may fail when it arrives after the page is gone.
        View content = closed.get().findViewById(R.id.ll_bottom_content);
        closed.destroy();
        idleUntil(() -> content.getTranslationY() > 0);
    }

    private static Configuration orientation(VideoCommentActivity a, int orientation) {
        // The current configuration is copied, so only the orientation differs in what
        // configurationChange delivers.
        Configuration config = new Configuration(a.getResources().getConfiguration());
        config.orientation = orientation;
        return config;
    }
}
