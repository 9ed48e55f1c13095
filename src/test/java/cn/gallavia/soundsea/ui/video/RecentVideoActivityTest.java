/*
 * Checks the recently watched list kept by VideoListManager. Clearing mRecentList makes the
 * manager read its list from storage. Opening the pages for mv2003 and then mv2010 must put each
 * at the head of the list. RecentVideoActivity must show them newest first and remove a row for
 * each confirmed long-press. It must show nothing once the list is read from storage again.
 */
package cn.gallavia.soundsea.ui.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.manager.VideoListManager;

public class RecentVideoActivityTest extends AppTest {

    @Test
    public void videosOpenedOnTheVideoPageAreListedNewestFirstAndStayDeleted() {
        VideoListManager.getInstance().mRecentList = null; // as after a restart: read from storage
        for (String mid : new String[]{"mv2003", "mv2010"}) {
            Robolectric.buildActivity(VideoCommentActivity.class,
                    new Intent().putExtra(VideoCommentActivity.PARAM_SONG, VideoTestViews.video(mid))).setup();
            // Waiting for each video to head the list keeps the two opens in a fixed order.
            idleUntil(() -> mid.equals(VideoListManager.getInstance().getRecentList().get(0).getMid()));
        }

        RecentVideoActivity recent = Robolectric.buildActivity(RecentVideoActivity.class).setup().get();
        RecyclerView list = (RecyclerView) recent.findViewById(R.id.main_rv);
        // mv2010 was opened last, so its title leads.
        assertEquals(Arrays.asList("银河之下", "海边日落"), VideoTestViews.titles(list));
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One second of clock lets the removal reach the list before the titles are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("海边日落"), VideoTestViews.titles(list));
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Both rows are gone after the second confirmed delete.
        assertEquals(0, list.getAdapter().getItemCount());

        VideoListManager.getInstance().mRecentList = null;
        // Reading from storage again shows the deletes were saved, not only held in memory.
        RecentVideoActivity afterRestart = Robolectric.buildActivity(RecentVideoActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) afterRestart.findViewById(R.id.main_rv)).getAdapter().getItemCount());
    }
}
