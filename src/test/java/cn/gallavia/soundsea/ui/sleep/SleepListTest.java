/*
 * Tests SleepListActivity, the category screen behind the home feed's sleep row. The first test
 * opens it from the feed, waits for the server's three categories as tabs, pages one category grid
 * through load-more and refresh, and taps a song so its grid becomes the play queue. The second
 * test checks that a cached category list is replaced by the server's list. The third checks that
 * recreating the activity leaves a single categories fragment. listOfTheHomeRow builds the launch
 * intent directly, and page finds a pager page by its "class_id" argument.
 */
package cn.gallavia.soundsea.ui.sleep;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallavia.base.utils.SPUtils;
import com.gallavia.base.widget.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.bean.HomeDataItem;
import cn.gallavia.soundsea.ui.MainActivity;
import cn.gallavia.soundsea.ui.player.AudioPlayerActivity;

public class SleepListTest extends AppTest {

    @Test
    public void allOpensTheRowsCategoriesWithPagedGridsAndATapPlaysTheList() {
        seedAudio(30000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = homeFeed(main);
        // Row 0 of the home feed is the audio row, and its "all" link starts the sleep list.
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_audio_all).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SleepListActivity.class.getName(), open.getComponent().getClassName());

        SleepListActivity sleep = Robolectric.buildActivity(SleepListActivity.class, open).setup().get();
        assertEquals("助眠好声音", ((TextView) sleep.findViewById(R.id.tv_title)).getText().toString());
        XTabLayout tabs = sleep.findViewById(R.id.main_tl);
        // The tabs are filled in only after the categories request returns.
        idleUntil(() -> tabs.getTabCount() == 3);
        assertEquals("雨声", tabs.getTabAt(0).getText());
        assertEquals("白噪音", tabs.getTabAt(2).getText());

        View rain = page(sleep, "101");
        RecyclerView grid = rain.findViewById(R.id.main_rv);
        SmartRefreshLayout refresh = rain.findViewById(R.id.refresh_layout);
        // The first page of category 101 holds two items. autoLoadMore returns true when it starts
        // a load, and that load adds a third item.
        idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertTrue(refresh.autoLoadMore());
        idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the footer settles
        assertFalse(refresh.autoLoadMore()); // the server has no next page
        // A refresh reloads only the first page, so the count drops back from 3 to 2.
        assertTrue(refresh.autoRefresh());
        idleUntil(() -> grid.getAdapter().getItemCount() == 2);

        // Rows exist as child views only after a layout pass, so getChildAt can find them.
        layout(grid);
        assertEquals("雷雨之夜", ((TextView) grid.getChildAt(1).findViewById(R.id.item_title_tv)).getText().toString());
        grid.getChildAt(1).performClick();
        // Tapping the second row plays it, and the queue holds just the grid's two rows.
        idleUntil(() -> AudioPlayer.getInstance().isPlaying());
        assertEquals("雷雨之夜", AudioPlayer.getInstance().getCurrentMusic().getName());
        assertEquals(2, AudioPlayer.getInstance().getPlayerSongSize());
        // The tap also opens the player screen.
        assertEquals(AudioPlayerActivity.class.getName(),
                shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoriesFromTheServerReplaceOlderCachedOnes() {
        // The cache holds category 101 and an extra 199, with an old timestamp of 1. Once the
        // server answers there must be exactly three tabs, and 199 must be gone.
        SPUtils.put(App.getInstance(), "SL_MAIN_SLEEP_TABLE_CLASSES", "{\"result\":[{\"id\":\"101\",\"name\":\"雨声\"},{\"id\":\"199\",\"name\":\"旧分类\"}],\"ts\":1}");
        SleepListActivity sleep = Robolectric.buildActivity(SleepListActivity.class, listOfTheHomeRow()).setup().get();
        XTabLayout tabs = sleep.findViewById(R.id.main_tl);
        ViewPager pages = sleep.findViewById(R.id.main_vp);
        idleUntil(() -> pages.getAdapter().getCount() == 3);
        assertEquals(3, tabs.getTabCount());
        assertEquals("白噪音", tabs.getTabAt(2).getText());
        // page throws if no page has this id, so this line is the assertion that 102 from the
        // server is present.
        page(sleep, "102");
    }

    @Test
    public void aRecreatedListKeepsOneCategoriesScreen() {
        // The activity is recreated right after setup, which restores its fragments from saved
        // state.
        SleepListActivity sleep = Robolectric.buildActivity(SleepListActivity.class, listOfTheHomeRow()).setup().recreate().get();
        shadowOf(getMainLooper()).idle();
        assertFalse(sleep.isFinishing());
        assertEquals("助眠好声音", ((TextView) sleep.findViewById(R.id.tv_title)).getText().toString());
        // A count of 1 catches a second categories fragment added on top of the restored one.
        assertEquals(1, sleep.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainSleepFragment).count());
    }

    /** What the home feed's sleep row opens: the list of its categories. */
    private static Intent listOfTheHomeRow() {
        // A type 1 row with a title and a category list URL is all the screen needs from its
        // extra.
        HomeDataItem row = new Gson().fromJson("{\"type\":1,\"title\":\"助眠好声音\","
                + "\"class_url\":\"http://api.sound.example/api/song/homepage.php?cmd=classlist\"}", HomeDataItem.class);
        return new Intent(App.getInstance(), SleepListActivity.class).putExtra(SleepListActivity.PARAM_HOME_DATA_INFO, row);
    }

    /** The view of the pager page showing the category with this id. */
    private static View page(SleepListActivity sleep, String classId) {
        // The categories fragment sits in sleep_frame, and its child fragments are the pager's
        // pages.
        Fragment categories = sleep.getSupportFragmentManager().findFragmentById(R.id.sleep_frame);
        for (Fragment f : categories.getChildFragmentManager().getFragments()) {
            if (classId.equals(f.getArguments().getString("class_id"))) {
                return f.getView();
            }
        }
        // Throwing AssertionError makes a missing page fail the test like any other assertion.
        throw new AssertionError("no page for " + classId);
    }
}
