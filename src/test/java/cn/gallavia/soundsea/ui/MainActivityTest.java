/*
 * Tests MainActivity's bottom tabs, its wave indicators for the two players, the unread red dot, a
 * session user without a uid, and the double-back exit. TABS and PAGES are parallel arrays.
 * assertTab uses them to check that only the chosen tab button is selected and only its page,
 * found by its class name as fragment tag, is visible. tapTab is public and waits out the tabs'
 * real-time tap filter before each tap.
 */
package cn.gallavia.soundsea.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.manager.NotifyManager;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.ui.comment.DJReplyActivity;
import cn.gallavia.soundsea.ui.customsounds.CustomSoundsFragment;
import cn.gallavia.soundsea.ui.customsounds.player.CustomSoundsPlayer;
import cn.gallavia.soundsea.ui.home.MainHomeFragment;
import cn.gallavia.soundsea.ui.my.MainMePageFragment;
import cn.gallavia.soundsea.ui.video.MainVideoFragment;
import cn.gallavia.soundsea.utils.SessionUtil;

public class MainActivityTest extends AppTest {

    /**
     * The tab ids and fragment classes are matched by index, so both arrays must keep the same
     * order.
     */
    private static final int[] TABS = {R.id.nav_home_rb, R.id.nav_video_rb, R.id.nav_custom_rb, R.id.nav_me_rb};
    private static final Class<?>[] PAGES = {MainHomeFragment.class, MainVideoFragment.class, CustomSoundsFragment.class,
            MainMePageFragment.class};

    /** A tab tap as a user makes it: the tabs drop taps within 500 ms (real time) of the last one (ClickUtils). */
    public static void tapTab(MainActivity main, int id) {
        try {
            // 520 ms of real sleep clears the 500 ms filter with a 20 ms margin; looper time
            // cannot help here.
            Thread.sleep(520);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        main.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void assertTab(MainActivity main, int tab) {
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(i == tab, main.findViewById(TABS[i]).isSelected());
            Fragment page = main.getSupportFragmentManager().findFragmentByTag(PAGES[i].getName());
            // A page counts as shown only if it was added under its class name and is not hidden,
            // so a page never added counts as not shown.
            assertEquals(i == tab, page != null && !page.isHidden());
        }
    }

    private static int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void tabsSwitchAndComeBackAfterRecreationAndTheWavesFollowThePlayers() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTab(c.get(), 0);
        // The tabs go 1, 3, 2 so that each switch moves away from a page that was shown, not just
        // from the first one.
        for (int tab : new int[]{1, 3, 2}) {
            tapTab(c.get(), TABS[tab]);
            assertTab(c.get(), tab);
        }
        c.recreate();
        // After recreate, the custom sounds tab (index 2) is still the selected one.
        assertTab(c.get(), 2);

        MainActivity main = c.get();
        CustomSoundsPlayer.getInstance().play();
        shadowOf(getMainLooper()).idle();
        // While the custom sounds tab is shown its wave stays hidden; moving to home makes it
        // visible.
        assertEquals(View.GONE, visibility(main, R.id.custom_wave_view));
        tapTab(main, R.id.nav_home_rb);
        assertEquals(View.VISIBLE, visibility(main, R.id.custom_wave_view));

        String path = "http://res.sound.example/media/au1001.wav";
        // The registered info gives this media a duration of 40000 ms and no preparation delay, so
        // playback can start as soon as it is requested.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(40000, 0));
        AudioPlayer.getInstance().addAndPlay(new Gson().fromJson(
                "{\"mid\":\"au1001\",\"path\":\"" + path + "\",\"size\":320044,\"songTime\":40}", Song.class));
        idleUntil(() -> AudioPlayer.getInstance().isPlaying());
        // Once AudioPlayer plays, the custom wave is hidden, and the sleep wave is still hidden on
        // the home tab.
        assertEquals(View.GONE, visibility(main, R.id.custom_wave_view));
        assertEquals(View.GONE, visibility(main, R.id.sleep_wave_view));
        tapTab(main, R.id.nav_video_rb);
        assertEquals(View.VISIBLE, visibility(main, R.id.sleep_wave_view));
        AudioPlayer.getInstance().pause();
        idleUntil(() -> !AudioPlayer.getInstance().isPlaying());
        // Pausing the audio player hides the sleep wave again on the video tab.
        assertEquals(View.GONE, visibility(main, R.id.sleep_wave_view));
    }

    @Test
    public void meRedDotShowsWhileTheServerReportsUnreadReplies() {
        // Logging out first clears any earlier session, so the check starts from user 10001 alone.
        SessionUtil.logout(App.getInstance());
        login("10001");
        // Another user comments on a video of 10001: one unread reply.
        NetClient.getApi().sendNewComment(UrlManager.get().getUrlByKey("songtopic_new_comment"), "seed-sig-10002",
                "听着就睡着了", "2001", "", "").toBlocking().first();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The red dot appears only after the server reports the reply, so the test waits for it.
        idleUntil(() -> visibility(main, R.id.iv_mine_red_dot) == View.VISIBLE);
        tapTab(main, R.id.nav_me_rb);
        assertEquals(View.VISIBLE, visibility(main, R.id.iv_comment_red_point));

        main.findViewById(R.id.iv_message).performClick();
        Intent inbox = shadowOf(main).getNextStartedActivity();
        assertEquals(DJReplyActivity.class.getName(), inbox.getComponent().getClassName());
        // Opening the inbox hides both dots at once, before any refresh from the server.
        assertEquals(View.INVISIBLE, visibility(main, R.id.iv_mine_red_dot));
        assertEquals(View.INVISIBLE, visibility(main, R.id.iv_comment_red_point));
        Robolectric.buildActivity(DJReplyActivity.class, inbox).setup();

        Object before = NotifyManager.getInstance().getMessageInfo();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The wait compares by reference and ends once a new message info object replaces the one
        // held before the 30 s of looper time.
        idleUntil(() -> NotifyManager.getInstance().getMessageInfo() != before);
        // The new info reports 0 song replies, so the dot stays hidden after the refresh.
        assertEquals(0, NotifyManager.getInstance().getMessageInfo().getSong_reply());
        assertEquals(View.INVISIBLE, visibility(main, R.id.iv_mine_red_dot));
    }

    @Test
    public void aSessionUserWithNoUidLeavesTheScreenWorkingOnTheNextResume() {
        User user = new User();
        // The session user has a sig but no uid; a pause and resume must still leave the home tab
        // in place.
        user.setSig("seed-sig-10001");
        SessionUtil.save(App.getInstance(), user);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.pause().resume();
        assertTab(c.get(), 0);
    }

    @Test
    public void backTwiceWithinFiveSecondsExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再按一次退出声海", ShadowToast.getTextOfLatestToast());
        // Six seconds of looper time passes the five-second window, so the next back only starts a
        // new window.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The third back falls inside the new window, so the activity finishes.
        assertTrue(main.isFinishing());
    }
}
