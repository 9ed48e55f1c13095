package cn.gallavia.soundsea;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.gallavia.base.utils.ClickUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.ui.MainActivity;
import cn.gallavia.soundsea.ui.home.MainHomeFragment;
import cn.gallavia.soundsea.utils.SessionUtil;

import standin.StandInServer;

/**
 * Base of the app's tests: one stand-in server for the whole run (the app reaches it through the
 * http proxy setting), and a way to let the app's background requests land on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StandInServer.start();
        }
    }

    /**
     * A click through a ButterKnife binding turns such clicks off until a main-looper task turns
     * them on again; Robolectric drops that task when a test ends, so each test starts with them on.
     * ClickUtils' window of 500 ms (wall clock) is not carried over from the test before either.
     */
    @Before
    public void enableBoundClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /** Runs the paused main looper until cond holds (bounded to about thirty seconds). */
    public static void idleUntil(BooleanSupplier cond) {
        for (int i = 0; i < 3000 && !cond.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
        assertTrue("condition not reached", cond.getAsBoolean());
    }

    /** Lays v out on a phone-sized screen (1080 x 1920), so a list binds its rows. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The home feed of main once its three rows are in, laid out so that they bind. */
    public static RecyclerView homeFeed(MainActivity main) {
        RecyclerView feed = main.getSupportFragmentManager().findFragmentByTag(MainHomeFragment.class.getName())
                .getView().findViewById(R.id.main_rv);
        idleUntil(() -> feed.getAdapter().getItemCount() == 3);
        layout(feed);
        return feed;
    }

    /** Opens MainActivity and taps the song at index in the home feed's first row, until it plays. */
    public static MainActivity playFromHome(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView songs = homeFeed(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_audio_list);
        songs.getChildAt(index).performClick();
        idleUntil(AudioPlayer.getInstance()::isPlaying);
        return main;
    }

    /**
     * Gives the simulated platform player the seed sleep songs (au1001 to au1008, durationMs long)
     * and stops the sleep player and its timer, which an earlier test may have left running.
     */
    public static void seedAudio(int durationMs) {
        for (int i = 1001; i <= 1008; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://res.sound.example/media/au" + i + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
        AudioPlayer.getInstance().closeTimeCount();
        AudioPlayer.getInstance().stop();
        idleUntil(AudioPlayer.getInstance()::isIdle);
    }

    /** Runs the clock in 200 ms steps until the layout's pull or load-more has ended. */
    public static void untilPullEnds(SmartRefreshLayout refresh) {
        idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return refresh.getState() == RefreshState.None;
        });
    }

    /** Logs in as a seed user the way a login stores it: the server's user with its seed sig "seed-sig-" + uid. */
    public static User login(String uid) {
        User user = new Gson().fromJson(server.user(uid), User.class);
        user.setSig("seed-sig-" + uid);
        SessionUtil.save(RuntimeEnvironment.getApplication(), user);
        return user;
    }
}
