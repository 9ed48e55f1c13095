/*
 * Tests the custom-sounds tab of MainActivity: its class tabs, the paged grid of sounds, the
 * CustomSoundsPlayer mixer that loops several sounds at once, the rows of playing sounds in
 * soundsLayout, the volume and timer dialogs, saving the mix, and how the mix and the sleep
 * AudioPlayer pause each other. Both players are singletons that outlive a single test. For that
 * reason freshMixer empties and stops them, sets ButterKnife's static debounce flag back on and
 * unregisters leftover CustomSoundsFragment subscribers before each test. closeApp destroys the
 * activity afterwards. Helpers read the controller and custom fields, so each test first opens the
 * activity through openCustomTab or builds it itself. platform reaches each track's platform
 * MediaPlayer through the mixer's private queue, so Robolectric shadows can check its state and
 * volume.
 */
package cn.gallavia.soundsea.ui.customsounds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.gallavia.base.utils.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.ui.MainActivity;
import cn.gallavia.soundsea.ui.customsounds.player.CustomSoundsPlayer;
import cn.gallavia.soundsea.ui.home.MainHomeFragment;

public class CustomSoundsTest extends AppTest {
    /**
     * Set by openCustomTab or by a test. closeApp destroys it when it is not null.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The custom tab's fragment, found by its class-name tag. A test that recreates the activity
     * must look it up again.
     */
    private CustomSoundsFragment custom;

    @Before
    public void freshMixer() {
        // Registers au1101 to au1111 with ShadowMediaPlayer as 20 s clips with no preparation
        // delay, so every grid sound can be prepared and started.
        for (int id = 1101; id <= 1111; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://res.sound.example/media/au" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(20000, 0));
        }
        CustomSoundsPlayer player = CustomSoundsPlayer.getInstance();
        for (Song song : player.getPlayingSounds()) {
            player.removeSound(song);
        }
        // stop and closeTimeCount run on the singleton whatever the previous test left running.
        player.stop();
        player.closeTimeCount();
        AudioPlayer.getInstance().pause();
        // The sleep player is not checked as stopped right away; setup waits until it reports that
        // it is not playing.
        idleUntil(() -> !AudioPlayer.getInstance().isPlaying());
        // a test that ended right after a ButterKnife tap never ran its re-enable
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests that were never closed still listen for taps
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        // The subscriber keys are copied first, because unregister changes the map being iterated.
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            if (subscriber instanceof CustomSoundsFragment) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    @After
    public void closeApp() {
        // Work still queued on the main looper runs before the activity goes through pause, stop
        // and destroy.
        shadowOf(getMainLooper()).idle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void classesShowCachedFirstThenPagedGrid() throws Exception {
        // With one cached class stored under the key the fragment reads, the first tab strip shows
        // 城市 before the server's list arrives.
        SPUtils.put(RuntimeEnvironment.getApplication(), "SL_CUSTOM_TABLE_CLASSES",
                "{\"code\":0,\"result\":[{\"id\":\"202\",\"name\":\"城市\"}],\"ts\":1}");
        openCustomTab();
        assertEquals(1, custom.mainTab.getTabCount());
        assertEquals("城市", custom.mainTab.getTabAt(0).getText());

        // The server's list then replaces the cache: three classes, the first being 自然, whose grid
        // shows six sounds on its first page.
        idleUntil(() -> custom.mainTab.getTabCount() == 3 && grid() != null && grid().getAdapter().getItemCount() == 6);
        assertEquals("自然", custom.mainTab.getTabAt(0).getText());
        assertEquals(4, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        SmartRefreshLayout refresh = (SmartRefreshLayout) grid().getParent();
        // Loading more adds one sound (6 + 1 = 7), and load-more is then switched off, as
        // SmartRefreshLayout's private mEnableLoadMore shows.
        refresh.autoLoadMore();
        idleUntil(() -> grid().getAdapter().getItemCount() == 7);
        assertFalse(ReflectionHelpers.<Boolean>getField(refresh, "mEnableLoadMore"));
        // After two seconds of looper time a refresh can start. It brings the grid back to the
        // first page of six and turns load-more on again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(refresh.autoRefresh());
        idleUntil(() -> grid().getAdapter().getItemCount() == 6);
        assertTrue(ReflectionHelpers.<Boolean>getField(refresh, "mEnableLoadMore"));
    }

    @Test
    public void firstRunPlaysTheFirstThreeSoundsTogether() throws Exception {
        // the second page has its list at hand before the first page's answer lands
        SPUtils.put(RuntimeEnvironment.getApplication(), "SL_CUSTOM_SONGS_HEAD_202", "{\"code\":0,\"result\":{\"data\":["
                + "{\"mid\":\"au1105\",\"name\":\"咖啡馆\",\"path\":\"http://res.sound.example/media/au1105.wav\"}],\"page\":1}}");
        openCustomTab();
        idleUntil(() -> custom.soundsLayout.getChildCount() == 3);
        assertEquals(List.of("au1101", "au1102", "au1103"), mids());
        for (String mid : mids()) {
            // Each of the three first sounds must reach STARTED and loop.
            idleUntil(() -> platform(mid) != null && shadowOf(platform(mid)).getState() == ShadowMediaPlayer.State.STARTED);
            assertTrue(platform(mid).isLooping());
        }
        assertTrue(custom.playPauseBtn.isSelected());
    }

    @Test
    public void tappingASoundTogglesItInTheMix() throws Exception {
        openCustomTab();
        idleUntil(() -> custom.soundsLayout.getChildCount() == 3 && tile(3) != null && platform("au1101") != null);
        MediaPlayer oldest = platform("au1101");
        // Tapping a fourth sound while three are playing drops the oldest, au1101. The mixer and
        // the rows both become au1102, au1103, au1104, and au1101's player reaches END.
        tapSound(3);
        assertEquals(List.of("au1102", "au1103", "au1104"), mids());
        assertEquals(List.of("au1102", "au1103", "au1104"), rows());
        idleUntil(() -> shadowOf(oldest).getState() == ShadowMediaPlayer.State.END);

        // Tapping au1102, which is already in the mix, removes it. Tiles 2 and 3 stay marked and
        // waving, while tiles 0 and 1 are neither.
        tapSound(1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("au1103", "au1104"), mids());
        assertEquals(List.of("au1103", "au1104"), rows());
        assertFalse(marked(0) || marked(1));
        assertTrue(marked(2) && waving(2) && marked(3) && waving(3));
    }

    @Test
    public void tappingARowRemovesItsSoundButNeverTheLast() throws Exception {
        openCustomTab();
        idleUntil(() -> custom.soundsLayout.getChildCount() == 3 && tile(2) != null && marked(2));
        // The row taps happen while another class page is shown, so the first grid's marks must
        // follow when the view returns to it.
        custom.mainVP.setCurrentItem(1); // the first page stays alive beside it
        for (int i = 0; i < 2; i++) {
            // Tapping row 1 twice removes au1102 and then au1103, which has moved into row 1,
            // leaving one row.
            tap(custom.soundsLayout.getChildAt(1));
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        custom.mainVP.setCurrentItem(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("au1101"), mids());
        assertEquals(List.of("au1101"), rows());
        assertTrue(marked(0));
        assertFalse(marked(1) || marked(2));

        // With one sound left, tapping its row only shows custom_empty_toast and keeps au1101.
        tap(custom.soundsLayout.getChildAt(0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(custom.getString(R.string.custom_empty_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("au1101"), mids());
        assertEquals(List.of("au1101"), rows());
    }

    @Test
    public void aRecreatedScreenStillUnmarksARemovedSound() throws Exception {
        openCustomTab();
        idleUntil(() -> custom.soundsLayout.getChildCount() == 3 && tile(0) != null);
        // recreate builds a new activity and fragment, so the field is read again. Removing a
        // sound from the rows must still unmark the new grid's tile.
        controller.recreate();
        custom = (CustomSoundsFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(CustomSoundsFragment.class.getName());
        idleUntil(() -> custom.soundsLayout.getChildCount() == 3 && tile(0) != null && marked(0));
        tap(custom.soundsLayout.getChildAt(0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(marked(0));
    }

    @Test
    public void aTabWhoseViewIsMadeAgainShowsItsPagesAndRows() throws Exception {
        openCustomTab();
        idleUntil(() -> custom.soundsLayout.getChildCount() == 3 && tile(0) != null);
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // Detach and attach destroy and rebuild only the fragment's view. The rows, the tile mark
        // and the three class pages must all come back.
        fragments.beginTransaction().detach(custom).commitNow();
        fragments.beginTransaction().attach(custom).commitNow();
        idleUntil(() -> custom.soundsLayout.getChildCount() == 3 && tile(0) != null && marked(0));
        assertEquals(List.of("au1101", "au1102", "au1103"), rows());
        assertEquals(3, custom.mainVP.getAdapter().getCount());
    }

    @Test
    public void droppedAndStoppedTracksAreReleasedAndCanBeAddedAgain() throws Exception {
        openCustomTab();
        idleUntil(() -> custom.soundsLayout.getChildCount() == 3 && platform("au1103") != null);
        CustomSoundsPlayer player = CustomSoundsPlayer.getInstance();
        List<Song> sounds = player.getPlayingSounds();
        MediaPlayer oldest = platform("au1101");
        List<HandlerThread> threads = new ArrayList<>();
        // Each track's HandlerThread is captured before any removal, because a removed track
        // leaves the queue.
        for (Object track : ReflectionHelpers.<Queue<?>>getField(player, "soundPlayerQueue")) {
            threads.add(ReflectionHelpers.getField(track, "thread"));
        }
        // removeSound(null) drops the first sound. It leaves the mixer at once, while its player
        // reaches END and its thread ends later.
        player.removeSound(null);
        assertFalse(player.isInPlayer(sounds.get(0)));
        idleUntil(() -> shadowOf(oldest).getState() == ShadowMediaPlayer.State.END && !threads.get(0).isAlive());

        // stop releases the remaining tracks and their threads. The same songs can then be added
        // again at volume 50.
        player.stop();
        assertFalse(player.isInPlayer(sounds.get(1)));
        idleUntil(() -> !threads.get(1).isAlive() && !threads.get(2).isAlive());
        assertTrue(player.addSound(sounds.get(0), 50, false));
        assertTrue(player.addSound(sounds.get(1), 50, false));
    }

    @Test
    public void playPauseDrivesTheWholeMixAndTheWaveOnOtherTabs() throws Exception {
        // Registering au1104 again gives it a one-second preparation delay, replacing the zero
        // delay set in freshMixer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://res.sound.example/media/au1104.wav"),
                new ShadowMediaPlayer.MediaInfo(20000, 1000)); // a sound that loads for a second
        openCustomTab();
        idleUntil(() -> custom.soundsLayout.getChildCount() == 3 && tile(3) != null);
        for (String mid : mids()) {
            idleUntil(() -> platform(mid) != null && shadowOf(platform(mid)).getState() == ShadowMediaPlayer.State.STARTED);
        }
        tapSound(3);
        idleUntil(() -> platform("au1104") != null);
        // The pause is tapped while au1104 is still preparing. Once preparation ends, the track
        // must stay PREPARED rather than start, and the 100 ms sleep gives its thread time to act
        // before the check.
        tap(custom.playPauseBtn);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> shadowOf(platform("au1104")).getState() != ShadowMediaPlayer.State.PREPARING);
        Thread.sleep(100);
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(platform("au1104")).getState());
        for (String mid : List.of("au1102", "au1103")) {
            idleUntil(() -> shadowOf(platform(mid)).getState() == ShadowMediaPlayer.State.PAUSED);
        }
        assertFalse(custom.playPauseBtn.isSelected());
        assertFalse(waving(1));
        View wave = controller.get().findViewById(R.id.custom_wave_view);
        // While the mix is paused, the home tab hides custom_wave_view. After the mix resumes, the
        // home tab shows it.
        tapTab(R.id.nav_home_rb);
        assertEquals(View.GONE, wave.getVisibility());

        tapTab(R.id.nav_custom_rb);
        tap(custom.playPauseBtn);
        for (String mid : mids()) {
            idleUntil(() -> shadowOf(platform(mid)).getState() == ShadowMediaPlayer.State.STARTED);
        }
        assertTrue(custom.playPauseBtn.isSelected());
        assertTrue(waving(1));
        tapTab(R.id.nav_home_rb);
        assertEquals(View.VISIBLE, wave.getVisibility());
    }

    @Test
    public void volumeDialogSetsSavesAndShowsEachSoundsVolume() throws Exception {
        openCustomTab();
        idleUntil(() -> custom.soundsLayout.getChildCount() == 3 && platform("au1102") != null);
        List<SeekBar> bars = openVolumeDialog();
        assertEquals(3, bars.size());
        assertEquals(50, bars.get(1).getProgress());
        // DPAD_RIGHT raises row 1's bar from 50 to 51. The track then sets its player's volume to
        // 51 / 100 = 0.51 on its own thread.
        bars.get(1).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));

        idleUntil(() -> Math.abs(shadowOf(platform("au1102")).getLeftVolume() - 0.51f) < 0.001f); // set on the track's thread
        assertEquals(0.5f, shadowOf(platform("au1101")).getLeftVolume(), 0.001f);
        // The row's progress bar mirrors the change, other rows stay at 50, and a reopened dialog
        // reads the saved 51.
        assertEquals(51, volumeBar(1).getProgress());
        assertEquals(50, volumeBar(0).getProgress());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(51, openVolumeDialog().get(1).getProgress());
    }

    @Test
    public void timerCountsDownPausesAtZeroAndUnlimitedCancels() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The TestScheduler takes the place of RxJava's computation scheduler, so the countdown
        // moves only when tick advances it. The reset in finally restores the default for later
        // tests.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            openCustomTab();
            idleUntil(() -> custom.soundsLayout.getChildCount() == 3 && custom.playPauseBtn.isSelected());
            chooseTimer(1); // 5 minutes
            assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
            // Five minutes is 300 s: after 1 s the countdown shows 04:59, and after 299 more it
            // reaches zero, hides itself and pauses the mix.
            tick(clock, 1);
            assertEquals(View.VISIBLE, custom.timeCountDownTv.getVisibility());
            assertEquals("04:59", custom.timeCountDownTv.getText().toString());
            tick(clock, 299);
            assertEquals(View.GONE, custom.timeCountDownTv.getVisibility());
            assertFalse(custom.playPauseBtn.isSelected());
            for (String mid : mids()) {
                idleUntil(() -> shadowOf(platform(mid)).getState() == ShadowMediaPlayer.State.PAUSED);
            }

            // Playing again starts the same five-minute count over, so one second later it reads
            // 04:59 again.
            tap(custom.playPauseBtn);
            tick(clock, 1);
            assertEquals("04:59", custom.timeCountDownTv.getText().toString());
            chooseTimer(0); // 无限
            // After choosing 无限, 600 s pass with the countdown hidden and the mix still playing.
            tick(clock, 600);
            assertEquals(View.GONE, custom.timeCountDownTv.getVisibility());
            assertTrue(custom.playPauseBtn.isSelected());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void leavingSavesTheMixAndTheNextStartRestoresItWithItsVolumes() throws Exception {
        openCustomTab();
        idleUntil(() -> custom.soundsLayout.getChildCount() == 3 && platform("au1102") != null);
        tapSound(3);
        // DPAD_LEFT lowers row 2's bar, au1104, from 50 to 49.
        openVolumeDialog().get(2).onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        ShadowDialog.getLatestDialog().dismiss();
        // Finishing the activity is what the next start restores from, so the mix and volumes must
        // already be saved at this point.
        controller.get().onBackPressed();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        // freshMixer empties the singleton but leaves the stored preferences. The second
        // openCustomTab must therefore rebuild all three rows, au1104 at 0.49 and au1102 at 0.5.
        freshMixer(); // a new process starts with an empty mixer
        openCustomTab();
        idleUntil(() -> custom.soundsLayout.getChildCount() == 3 && platform("au1104") != null);
        assertEquals(List.of("au1102", "au1103", "au1104"), mids());
        assertEquals(List.of("au1102", "au1103", "au1104"), rows());
        assertEquals(49, volumeBar(2).getProgress());
        assertEquals(0.49f, shadowOf(platform("au1104")).getLeftVolume(), 0.001f);
        assertEquals(0.5f, shadowOf(platform("au1102")).getLeftVolume(), 0.001f);
        idleUntil(() -> shadowOf(platform("au1104")).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void sleepSongsAndVideosPauseTheMixAndTheMixPausesTheSleepPlayer() throws Exception {
        // Sleep songs au1001 to au1003 are registered as 40 s clips.
        for (int id = 1001; id <= 1003; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://res.sound.example/media/au" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(40000, 0));
        }
        // A saved mix of two sounds is restored with its rows and marks, but it does not start
        // while the sleep song is playing.
        SPUtils.put(RuntimeEnvironment.getApplication(), "SL_CUSTOM_PLAYER_SONGS", "{\"songs\":["
                + "{\"mid\":\"au1101\",\"name\":\"鸟鸣\",\"path\":\"http://res.sound.example/media/au1101.wav\"},"
                + "{\"mid\":\"au1102\",\"name\":\"溪流\",\"path\":\"http://res.sound.example/media/au1102.wav\"}]}");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        AudioPlayer sleep = AudioPlayer.getInstance();
        tapSleepSong();
        idleUntil(sleep::isPlaying);

        tapTab(R.id.nav_custom_rb);
        custom = (CustomSoundsFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(CustomSoundsFragment.class.getName());
        idleUntil(() -> custom.soundsLayout.getChildCount() == 2 && tile(1) != null && platform("au1102") != null);
        assertTrue(sleep.isPlaying());
        assertFalse(custom.playPauseBtn.isSelected());
        assertTrue(marked(1));
        assertFalse(waving(1));
        // Starting the mix pauses the sleep player, and starting a sleep song pauses the mix
        // again.
        tap(custom.playPauseBtn);
        idleUntil(() -> !sleep.isPlaying() && shadowOf(platform("au1102")).getState() == ShadowMediaPlayer.State.STARTED);

        tapTab(R.id.nav_home_rb);
        tapSleepSong();
        idleUntil(() -> sleep.isPlaying() && shadowOf(platform("au1102")).getState() == ShadowMediaPlayer.State.PAUSED);
        assertFalse(CustomSoundsPlayer.getInstance().isPlaying());

        tapTab(R.id.nav_custom_rb);
        tap(custom.playPauseBtn);
        idleUntil(() -> shadowOf(platform("au1102")).getState() == ShadowMediaPlayer.State.STARTED);
        tapTab(R.id.nav_home_rb);
        // Row 2 of the home feed holds the video list. Tapping its first video also pauses the mix
        // and hides the wave.
        RecyclerView videos = homeRow(2).findViewById(R.id.rv_video_list);
        tap(videos.findViewHolderForAdapterPosition(0).itemView);
        idleUntil(() -> shadowOf(platform("au1102")).getState() == ShadowMediaPlayer.State.PAUSED);
        assertFalse(CustomSoundsPlayer.getInstance().isPlaying());
        assertEquals(View.GONE, controller.get().findViewById(R.id.custom_wave_view).getVisibility());
    }

    private void openCustomTab() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        tapTab(R.id.nav_custom_rb);
        // The tag lookup only works once the tab tap has added the fragment.
        custom = (CustomSoundsFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(CustomSoundsFragment.class.getName());
    }

    private List<SeekBar> openVolumeDialog() {
        tap(custom.settingBtn);
        shadowOf(getMainLooper()).idle();
        // Each seekbar sits two levels below the dialog's row container. Climbing up from the
        // first one reaches the container, whose rows are then scanned in order.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_seekbar).getParent().getParent();
        List<SeekBar> bars = new ArrayList<>();
        for (int i = 0; i < sheet.getChildCount(); i++) {
            SeekBar bar = sheet.getChildAt(i).findViewById(R.id.item_seekbar);
            if (bar != null) {
                bars.add(bar);
            }
        }
        return bars;
    }

    private ProgressBar volumeBar(int row) {
        return custom.soundsLayout.getChildAt(row).findViewById(R.id.item_progressbar);
    }

    /**
     * The picker's value is the option index. save_btn confirms it, and the looper is idled so the
     * dialog shows and the choice applies.
     */
    private void chooseTimer(int index) {
        tap(custom.setTimeBtn);
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(index);
        tap(dialog.findViewById(R.id.save_btn));
        shadowOf(getMainLooper()).idle();
    }

    private static void tick(TestScheduler clock, long seconds) {
        // Advances the virtual clock, then runs the main-thread work that the elapsed seconds
        // posted.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    private View homeRow(int position) {
        RecyclerView feed = controller.get().getSupportFragmentManager()
                .findFragmentByTag(MainHomeFragment.class.getName()).getView().findViewById(R.id.main_rv);
        idleUntil(() -> feed.findViewHolderForAdapterPosition(position) != null);
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapSleepSong() {
        RecyclerView songs = homeRow(0).findViewById(R.id.rv_audio_list);
        idleUntil(() -> songs.findViewHolderForAdapterPosition(0) != null);
        tap(songs.findViewHolderForAdapterPosition(0).itemView);
    }

    private void tapTab(int id) throws InterruptedException {
        Thread.sleep(600); // the tab bar drops taps closer than 500 ms (wall clock)
        tap(controller.get().findViewById(id));
    }

    /** A tap once the previous one is handled: ButterKnife drops a second tap within the same frame. */
    private static void tap(View view) {
        shadowOf(getMainLooper()).idle();
        view.performClick();
    }

    private void tapSound(int position) throws InterruptedException {
        Thread.sleep(350); // the grid drops taps closer than 300 ms (wall clock)
        tap(tile(position));
        shadowOf(getMainLooper()).idle();
    }

    private View tile(int position) {
        // Gives null when the grid has no view yet or the tile is not laid out, so wait conditions
        // can check tile() for null first.
        RecyclerView.ViewHolder holder = grid() == null ? null : grid().findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private boolean marked(int position) {
        // A tile counts as marked when its item_selected_layout is visible.
        return tile(position).findViewById(R.id.item_selected_layout).getVisibility() == View.VISIBLE;
    }

    private boolean waving(int position) {
        // Reads the wave view's private isPause flag.
        return !ReflectionHelpers.<Boolean>getField(tile(position).findViewById(R.id.item_wave_view), "isPause");
    }

    private List<String> rows() {
        List<String> mids = new ArrayList<>();
        for (int i = 0; i < custom.soundsLayout.getChildCount(); i++) {
            // Each row's tag holds its sound's mid.
            mids.add((String) custom.soundsLayout.getChildAt(i).getTag());
        }
        return mids;
    }

    /** The grid of the first class (自然, 201). */
    private RecyclerView grid() {
        for (Fragment page : custom.getChildFragmentManager().getFragments()) {
            // Pages are told apart by their class_id argument. The result is null until that page
            // has a view.
            if ("201".equals(page.getArguments().getString("class_id")) && page.getView() != null) {
                return page.getView().findViewById(R.id.main_rv);
            }
        }
        return null;
    }

    private static List<String> mids() {
        List<String> mids = new ArrayList<>();
        for (Song song : CustomSoundsPlayer.getInstance().getPlayingSounds()) {
            mids.add(song.getMid());
        }
        return mids;
    }

    /** The platform player under the mixer's track for mid. */
    private static MediaPlayer platform(String mid) {
        Queue<?> tracks = ReflectionHelpers.getField(CustomSoundsPlayer.getInstance(), "soundPlayerQueue");
        for (Object track : tracks) {
            Song song = ReflectionHelpers.getField(track, "song");
            // Only a track whose song matches mid and whose mMediaPlayer is set counts. Its
            // platform MediaPlayer is kept in that object's mPlayer field, and null is returned
            // before the track has one.
            Object ijk = ReflectionHelpers.getField(track, "mMediaPlayer");
            if (song != null && mid.equals(song.getMid()) && ijk != null) {
                return ReflectionHelpers.getField(ijk, "mPlayer");
            }
        }
        return null;
    }
}
