/*
 * Drives MainActivity's bottom navigation through the home, video, custom-sounds and me tabs, and
 * checks on each tab that its page has filled itself from the server. The page and tabs helpers
 * find each page's fragment in the activity's fragment manager, using the fragment's class name as
 * the tag, and read views from its view. A tab must therefore have been shown once before these
 * helpers can reach it. Each tab is tapped only after the previous page's data has arrived and
 * after a real pause, because the tab bar compares wall-clock time between taps.
 */
package cn.gallavia.soundsea.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavia.base.widget.xtablayout.XTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.customsounds.CustomSoundsFragment;
import cn.gallavia.soundsea.ui.home.MainHomeFragment;
import cn.gallavia.soundsea.ui.my.MainMePageFragment;
import cn.gallavia.soundsea.ui.video.MainVideoFragment;

public class MainTabsTest extends AppTest {

    @Test
    public void eachTabOpensWithItsServerData() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = page(main, MainHomeFragment.class).findViewById(R.id.main_rv);
        // The video tab is tapped only after the home feed shows all three rows.
        idleUntil(() -> feed.getAdapter().getItemCount() == 3);

        Thread.sleep(600); // the tab bar drops taps closer than 500 ms (wall clock)
        main.findViewById(R.id.nav_video_rb).performClick();
        idleUntil(() -> tabs(main, MainVideoFragment.class).getTabCount() == 3);
        assertEquals("海洋", tabs(main, MainVideoFragment.class).getTabAt(0).getText());

        Thread.sleep(600);
        main.findViewById(R.id.nav_custom_rb).performClick();
        idleUntil(() -> tabs(main, CustomSoundsFragment.class).getTabCount() == 3);
        assertEquals("自然", tabs(main, CustomSoundsFragment.class).getTabAt(0).getText());

        Thread.sleep(600);
        main.findViewById(R.id.nav_me_rb).performClick();
        // After the me tab opens, its login tips are visible, and the home fragment's view is
        // still present but hidden as GONE.
        assertEquals(View.VISIBLE, page(main, MainMePageFragment.class).findViewById(R.id.login_tips_layout).getVisibility());
        assertEquals(View.GONE, page(main, MainHomeFragment.class).getVisibility());
    }

    /**
     * findFragmentByTag gives null for a tab that has never been shown, so calling this too early
     * throws rather than returning null.
     */
    private static View page(MainActivity main, Class<?> fragment) {
        return main.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }

    private static XTabLayout tabs(MainActivity main, Class<?> fragment) {
        return page(main, fragment).findViewById(R.id.main_tl);
    }
}
