/*
 * Drives the video tab of MainActivity from the stored class tabs to the server's, and through one
 * class's grid. The stored classes 301 and 399 show at once, and then the server's three classes
 * replace them, each with its own VideoItemFragment and class id. The first class's grid must page
 * from 4 to 6 rows, stop paging, and go back to 4 rows on refresh. A tapped cell opens its video,
 * and the search icon opens the search page. A detached and reattached tab and a second
 * MainActivity must both show three tabs.
 */
package cn.gallavia.soundsea.ui.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.ui.MainActivity;

import com.gallavia.base.utils.SPUtils;
import com.gallavia.base.widget.xtablayout.XTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MainVideoFragmentTest extends AppTest {

    @Test
    public void videoTabShowsClassTabsWithPagedGridsOpensVideoAndSearch() {
        // Seeds the stored class list with two classes; 399 is absent from what the server
        // answers.
        SPUtils.put(RuntimeEnvironment.getApplication(), "SL_MAIN_VIDEO_TABLE_CLASSES",
                "{\"code\":0,\"result\":[{\"id\":\"301\",\"name\":\"海洋\"},{\"id\":\"399\",\"name\":\"旧分类\"}],\"ts\":1}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_video_rb).performClick();
        XTabLayout tabs = main.findViewById(R.id.main_tl);
        ViewPager pager = main.findViewById(R.id.main_vp);
        // Read before any idling, so this tab title can only come from storage.
        assertEquals("旧分类", tabs.getTabAt(1).getText().toString());
        // the server's classes replace the stored ones, pages included
        idleUntil(() -> tabs.getTabCount() == 3);
        assertEquals(Arrays.asList("海洋", "森林", "星空"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        // instantiateItem hands back the page the adapter made for position 1, whose argument is
        // the server's second class.
        assertEquals("302", ((VideoItemFragment) pager.getAdapter().instantiateItem(pager, 1)).getArguments().getString("class_id"));

        VideoItemFragment page = (VideoItemFragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView grid = page.getView().findViewById(R.id.main_rv);
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.refresh_layout);
        // the remade page shows the stored first page before the server's, and pages on from the latter
        idleUntil(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mPresenter"), "resultList") != null);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertTrue(refresh.autoLoadMore());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second page adds only two rows, so paging stops at six.
        idleUntil(() -> grid.getAdapter().getItemCount() == 6);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the footer settles
        // After the short page the layout refuses to start another load-more.
        assertFalse(refresh.autoLoadMore());
        assertTrue(refresh.autoRefresh());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A refresh drops the later page and shows the first four rows again.
        idleUntil(() -> grid.getAdapter().getItemCount() == 4);

        assertEquals(Arrays.asList("清晨的海浪", "礁石与潮水", "海边日落", "深海的鱼群"), VideoTestViews.titles(grid));
        // Cell 1 holds the second title, and its video mv2002 is what the opened page receives.
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("mv2002", ((Video) open.getSerializableExtra(VideoCommentActivity.PARAM_SONG)).getMid());

        main.findViewById(R.id.iv_search).performClick();
        // The search page start is read through the application's shadow, not the activity's.
        assertEquals(SearchVideoActivity.class.getName(),
                shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // the tab's view made anew (as when it comes back from the back stack) fills its new pager
        Fragment videoTab = main.getSupportFragmentManager().findFragmentByTag(MainVideoFragment.class.getName());
        main.getSupportFragmentManager().beginTransaction().detach(videoTab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(videoTab).commitNow();
        XTabLayout remadeTabs = videoTab.getView().findViewById(R.id.main_tl);
        // Waits for the server's classes to fill the tabs of the rebuilt view.
        idleUntil(() -> remadeTabs.getTabCount() == 3);

        // a second start shows the stored classes before the server answers
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            Thread.sleep(600); // the tab bar drops taps closer than 500 ms (wall clock)
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        again.findViewById(R.id.nav_video_rb).performClick();
        // Asserted without idling, so these three tabs come from the classes the first run stored.
        assertEquals(3, ((XTabLayout) again.findViewById(R.id.main_tl)).getTabCount());
        shadowOf(getMainLooper()).idle(); // lets ButterKnife take taps again in later tests
    }
}
