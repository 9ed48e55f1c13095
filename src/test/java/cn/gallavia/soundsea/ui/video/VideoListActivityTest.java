/*
 * Opens VideoListActivity the way a home row does. The intent that VideoListActivity.open starts
 * is captured from the shadow of a bare host Activity and replayed into the real screen, so the
 * test uses exactly the extras open puts. The test then checks the class tabs and the selected
 * class, the grid of that class, the search button and the fragment count after recreation.
 */
package cn.gallavia.soundsea.ui.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.HomeDataItem;

import com.gallavia.base.widget.xtablayout.XTabLayout;

public class VideoListActivityTest extends AppTest {

    @Test
    public void allOfAHomeVideoRowShowsTheClassTabsWithTheRowsClassSelected() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 2 with classmid 302 is the row a home video section gives; the screen is expected
        // to select that class, the second of three tabs.
        HomeDataItem row = new Gson().fromJson("{\"type\":2,\"title\":\"森林视频\",\"classmid\":\"302\"}", HomeDataItem.class);
        VideoListActivity.open(home, VideoListActivity.class, row);
        Intent open = shadowOf(home).getNextStartedActivity();

        ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class, open).setup();
        VideoListActivity list = controller.get();
        XTabLayout tabs = list.findViewById(R.id.main_tl);
        ViewPager pager = list.findViewById(R.id.main_vp);
        // Tabs and pager fill in asynchronously, so the test waits until there are three tabs and
        // the pager sits on index 1 before reading the selection.
        idleUntil(() -> tabs.getTabCount() == 3 && pager.getCurrentItem() == 1);
        assertEquals("森林", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // The grid is read from the fragment the pager's adapter returns for position 1, the
        // selected class.
        VideoItemFragment page = (VideoItemFragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView grid = page.getView().findViewById(R.id.main_rv);
        idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        // titles lays the grid out 100000 px tall, so all three rows exist as children in adapter
        // order.
        assertEquals(Arrays.asList("森林里的清晨", "溪流穿过山谷", "林间细雨"), VideoTestViews.titles(grid));

        list.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchVideoActivity.class.getName(),
                shadowOf(list.getApplication()).getNextStartedActivity().getComponent().getClassName());
        shadowOf(getMainLooper()).idle(); // lets ButterKnife take taps again in later tests

        // made anew (after a rotation), the screen holds one list, not two
        controller.recreate();
        // After recreate exactly one MainVideoFragment may be in the manager; a second one would
        // mean the fragment was added again on top of the restored one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainVideoFragment).count());
    }
}
