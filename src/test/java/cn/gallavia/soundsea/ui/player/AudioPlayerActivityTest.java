/*
 * Drives AudioPlayerActivity against the shared AudioPlayer singleton, with Robolectric's
 * ShadowMediaPlayer standing in for media playback. openPlayerOn starts playback from the home
 * feed and builds the screen from the intent the app started. waitFor alternates looper steps with
 * real sleeps so the player's own thread can keep up. The first test checks the title, clocks,
 * buffering spinner, seeking, play/pause and next/previous. The second test swaps RxJava's
 * computation scheduler for a TestScheduler so the sleep timer moves only when told. closeScreen
 * destroys the screen and undoes the paused Choreographer and the RxJava hook so later tests start
 * clean.
 */
package cn.gallavia.soundsea.ui.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;

public class AudioPlayerActivityTest extends AppTest {

    /**
     * This is the app-wide singleton, so its queue and play state carry over between the screen
     * and the assertions.
     */
    private final AudioPlayer audio = AudioPlayer.getInstance();
    /**
     * Only openPlayerOn sets this, and closeScreen destroys it if it was set.
     */
    private ActivityController<AudioPlayerActivity> screen;

    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        ShadowChoreographer.setPaused(false);
        RxJavaPlugins.reset();
    }

    @Test
    public void showsTheSongAndItsControlsActOnThePlayer() {
        seedAudio(30000);
        // The stream lasts 30000 ms and has a 2000 ms stall starting 5000 ms in. The spinner
        // should therefore appear after 5 s and hide by 7 s.
        ShadowMediaPlayer.MediaInfo stalling = new ShadowMediaPlayer.MediaInfo(30000, 0);
        stalling.scheduleBufferUnderrunAtOffset(5000, 2000);
        // The info is registered for this URL, so only the song played from that source stalls.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://res.sound.example/media/au1001.wav"), stalling);
        AudioPlayerActivity player = openPlayerOn(0);
        assertEquals("小雨淅沥", text(player, R.id.player_title_tv));
        assertEquals(android.R.drawable.ic_media_pause, icon(player));

        // On the shadow clock: after 4000 ms the current time reads 00:04, after 1500 ms more (5.5
        // s) playback is inside the stall, and after 2000 ms more (7.5 s) the stall is over.
        idleFor(4000);
        waitFor(() -> "00:04".equals(text(player, R.id.player_current_time_tv)));
        assertEquals("00:30", text(player, R.id.player_total_time_tv));
        idleFor(1500);
        waitFor(() -> player.findViewById(R.id.player_loading_pb).getVisibility() == View.VISIBLE);
        idleFor(2000);
        waitFor(() -> player.findViewById(R.id.player_loading_pb).getVisibility() == View.GONE);

        SeekBar seek = player.findViewById(R.id.player_seekbar);
        // setProgress does not trigger the touch callbacks, so the stop-tracking handler is called
        // directly. A progress of 50 on a 30 s track is expected to land at 00:15.
        seek.setProgress(50);
        player.onStopTrackingTouch(seek);
        waitFor(() -> "00:15".equals(text(player, R.id.player_current_time_tv)));

        click(player, R.id.player_play_iv);
        waitFor(audio::isPausing);
        assertEquals(android.R.drawable.ic_media_play, icon(player));
        click(player, R.id.player_play_iv);
        waitFor(audio::isPlaying);
        assertEquals(android.R.drawable.ic_media_pause, icon(player));

        click(player, R.id.player_next_iv);
        assertEquals("雷雨之夜", text(player, R.id.player_title_tv));
        click(player, R.id.player_prev_iv);
        assertEquals("小雨淅沥", text(player, R.id.player_title_tv));
        // Going back restarts the first song, so the test waits for playback to resume before it
        // ends.
        waitFor(audio::isPlaying);
    }

    @Test
    public void sleepTimerCountsDownAndPausesAndUnlimitedCancelsIt() {
        TestScheduler clock = new TestScheduler();
        // Any computation-scheduler work now uses this clock, so timer ticks happen only on
        // advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // The track lasts ten minutes, longer than the five-minute timer, so the pause must come
        // from the timer and not from the track ending.
        seedAudio(600000);
        AudioPlayerActivity player = openPlayerOn(0);

        setTime(player, 1); // 5 minutes
        // After 60 of the 300 s, the label shows four minutes left and playback continues.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        waitFor(() -> "04:00".equals(text(player, R.id.player_set_time_tv)));
        assertTrue(audio.isPlaying());
        // This brings the total to 300 s, so the timer runs out and pauses the player.
        clock.advanceTimeBy(240, TimeUnit.SECONDS);
        waitFor(audio::isPausing);

        click(player, R.id.player_play_iv);
        waitFor(audio::isPlaying);
        setTime(player, 0); // 无限
        // Choosing the unlimited row puts the label back to its idle text.
        assertEquals("定时", text(player, R.id.player_set_time_tv));
        // 400 s passes with no timer set, and the player must still be playing afterwards.
        clock.advanceTimeBy(400, TimeUnit.SECONDS);
        idleFor(100);
        assertTrue(audio.isPlaying());
    }

    /**
     * Plays the home feed's audio row from the song at index and opens the player screen it asks
     * for. The screen's background zooms in an endless loop, so from then on frames come only as
     * the tests move the clock.
     */
    private AudioPlayerActivity openPlayerOn(int index) {
        playFromHome(index);
        ShadowChoreographer.setPaused(true);
        screen = Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(App.getInstance()).getNextStartedActivity()).setup();
        return screen.get();
    }

    /** Picks the row at index in the sleep-timer sheet and saves it. */
    private static void setTime(AudioPlayerActivity player, int index) {
        click(player, R.id.player_set_time_tv);
        // The tap on the timer label has just shown this sheet, so it is the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((NumberPicker) sheet.findViewById(R.id.number_picker)).setValue(index);
        sheet.findViewById(R.id.save_btn).performClick();
        // The short idle lets the work posted by the save button run before the caller checks
        // anything.
        idleFor(20);
    }

    private static void click(AudioPlayerActivity player, int id) {
        player.findViewById(id).performClick();
        idleFor(20);
    }

    private static void idleFor(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Moves the clock a frame at a time until cond holds, letting the player's thread follow. */
    private static void waitFor(BooleanSupplier cond) {
        // This tries at most 300 rounds, each one 16 ms on the looper plus 10 ms of real time.
        // That is about 4.8 s of simulated time and 3 s of real time.
        for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
            idleFor(16);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The condition is checked once more so a timeout fails with a message instead of passing
        // silently.
        assertTrue("condition not reached", cond.getAsBoolean());
    }

    private static int icon(AudioPlayerActivity player) {
        // The play button's state is read as the resource id its current drawable was created
        // from.
        return shadowOf(((ImageView) player.findViewById(R.id.player_play_iv)).getDrawable()).getCreatedFromResId();
    }

    private static String text(AudioPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
