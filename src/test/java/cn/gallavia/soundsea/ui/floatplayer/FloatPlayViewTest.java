/*
 * Drives the sleep float player bar on the main screen once a home-feed song is playing. It checks
 * that play/pause switches the player and the button's selected state, and that next changes the
 * track and the title. It also checks that picking a row in the play-list dialog plays that song
 * and moves the row marker. Every tap goes through the bar's views, and every check reads the
 * shared AudioPlayer instance. Because each tap waits first, the test runs in real time.
 */
package cn.gallavia.soundsea.ui.floatplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.ui.MainActivity;

public class FloatPlayViewTest extends AppTest {

    /**
     * The instance the bar's buttons act on, kept so the polling conditions below can read its
     * state.
     */
    private final AudioPlayer audio = AudioPlayer.getInstance();

    @Test
    public void playPauseNextAndThePlayListActOnThePlayer() throws Exception {
        seedAudio(30000);
        // Playback is already running when the bar is first tapped, so the first play tap pauses.
        MainActivity main = playFromHome(0);
        View bar = main.findViewById(R.id.float_player_sleep);
        View play = bar.findViewById(R.id.float_player_play);

        tap(bar, R.id.float_player_play);
        idleUntil(audio::isPausing);
        // The play button is selected only while the player plays.
        assertFalse(play.isSelected());
        tap(bar, R.id.float_player_play);
        idleUntil(audio::isPlaying);
        assertTrue(play.isSelected());

        tap(bar, R.id.float_player_next);
        // The title is read before any idling, so the bar must set it at once; the new track's
        // playback is awaited after.
        assertEquals("雷雨之夜", ((TextView) bar.findViewById(R.id.float_player_song_title)).getText().toString());
        idleUntil(() -> audio.isPlaying() && "雷雨之夜".equals(audio.getCurrentMusic().getName()));

        tap(bar, R.id.float_player_song_list);
        // The play list opens as a dialog, and its recycler is found in the latest dialog shown.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_rv);
        layout(list);
        assertEquals(3, list.getChildCount());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_selected_layout).getVisibility());
        // Next moved from the first song to the second, so only row 1 carries the selected layout.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_selected_layout).getVisibility());
        list.getChildAt(2).performClick();
        idleUntil(() -> audio.isPlaying() && "屋檐滴答".equals(audio.getCurrentMusic().getName()));
        // The rows are laid out again so they rebind and show where the marker moved.
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.item_selected_layout).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.item_selected_layout).getVisibility());
        assertEquals("屋檐滴答", ((TextView) bar.findViewById(R.id.float_player_song_title)).getText().toString());
    }

    /** The bar drops taps closer than 500 ms of wall-clock time. */
    private static void tap(View bar, int id) throws InterruptedException {
        // 600 ms leaves a 100 ms margin over that window, so each tap adds real time to the test.
        Thread.sleep(600);
        bar.findViewById(id).performClick();
    }
}
