/*
 * Runs VideoActivity under Robolectric through one flow: it starts on the video's standard file,
 * switches to the high-quality file through the quality menu, and opens the feedback page from the
 * "more" menu. It then pauses, stops and destroys the screen. Player state is read from the
 * IjkVideoPlayer singleton, so the test waits on that player's thread with playerTasksRun before
 * asserting on isPlaying. Each menu is found with ShadowDialog.getLatestDialog, so each lookup
 * must come right after the tap that opened its dialog.
 */
package cn.gallavia.soundsea.ui.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.ui.H5Activity;
import cn.gallavia.soundsea.ui.video.view.CustomSimpleVideoLayout;

import com.gallavia.gles.videoplayer.IjkVideoPlayer;

public class VideoActivityTest extends AppTest {

    @Test
    public void playsSwitchesToTheChosenQualityAndOpensTheFeedbackPage() throws InterruptedException {
        // VideoTestViews.video registers the main path and every download path with
        // ShadowMediaPlayer at 30 s each, so the simulated player can prepare whichever quality is
        // chosen.
        Video video = VideoTestViews.video("mv2005");
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra(VideoActivity.PARAM_VIDEO, video)).setup();
        VideoActivity player = controller.get();
        CustomSimpleVideoLayout layout = (CustomSimpleVideoLayout) player.findViewById(R.id.custom_video_layout);
        assertEquals("http://res.sound.example/media/mv2005_m.mp4", layout.getUrl());
        // idleUntil repeats the lambda, so each check moves the main looper's clock on by 200 ms
        // until the cover is hidden.
        idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return layout.getCoverImageView().getVisibility() == View.GONE; // playback has progressed
        });

        TextView quality = (TextView) player.findViewById(R.id.tv_mv_quality);
        assertEquals("标清", quality.getText().toString());
        quality.performClick();
        // The tap opened the quality menu, so it is the latest dialog; its second item is the
        // high-quality option.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("标清", ((TextView) menu.findViewById(R.id.menu_1)).getText().toString());
        assertEquals("高清", ((TextView) menu.findViewById(R.id.menu_2)).getText().toString());
        menu.findViewById(R.id.menu_2).performClick();
        assertEquals("高清", quality.getText().toString());
        assertEquals("http://res.sound.example/media/mv2005_h.mp4", layout.getUrl());
        // The switch to the "_h" file means the player must prepare again, so the test waits for
        // the singleton to report playing.
        idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return IjkVideoPlayer.getInstance().isPlaying();
        });

        player.findViewById(R.id.iv_mv_more).performClick();
        // getLatestDialog now returns the "more" menu, not the quality menu opened before it.
        TextView feedback = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_2);
        assertEquals("问题反馈", feedback.getText().toString());
        feedback.performClick();
        Intent page = shadowOf(player).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlManager.get().getUrlByKey("feedback_report_mv"), page.getStringExtra(H5Activity.PARAM_H5_URL));
        shadowOf(getMainLooper()).idle(); // lets ButterKnife take taps again in later tests

        // left, the screen's video stays paused when the network comes back, and closed, it hears no more of it
        controller.pause();
        // pause reaches the player through its own thread; without this wait, isPlaying could
        // still show the earlier state.
        playerTasksRun();
        assertFalse(IjkVideoPlayer.getInstance().isPlaying());
        // The connectivity broadcast reaches the screen's NetworkChangeReceiver while the screen
        // is paused, and the player must stay paused after it.
        player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        playerTasksRun();
        assertFalse(IjkVideoPlayer.getInstance().isPlaying());
        controller.stop().destroy();
        // Once the screen is destroyed, no registered receiver may be a NetworkChangeReceiver.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver instanceof VideoActivity.NetworkChangeReceiver));
    }

    /** Waits until the player's thread has run what was handed to it so far. */
    private static void playerTasksRun() throws InterruptedException {
        // The latch is counted down by a task queued behind all earlier player tasks. If the
        // player's thread does not reach it within 5 s, await returns false and the assert fails
        // instead of hanging the test.
        CountDownLatch ran = new CountDownLatch(1);
        IjkVideoPlayer.getInstance().runTask(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
