/*
 * Tests the shared audio player against the app's seeded audio. Each test moves Robolectric's main
 * looper forward in time and then polls with idleUntil until the player reaches the expected
 * state. The first test cuts the network once a song has finished and checks that the player stays
 * on the following song, stopped, and shows a toast. The second checks that playback progress is
 * still stored for a song whose size is 0. The third seeks while a song is still preparing, checks
 * where playback starts, and then checks that next() starts from the beginning.
 */
package cn.gallavia.soundsea.audioplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.gallavia.base.utils.SPUtils;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.bean.Song;

public class AudioPlayerTest extends AppTest {

    private final AudioPlayer audio = AudioPlayer.getInstance();

    @Test
    public void finishedSongMovesOnButANetworkSongWaitsWithoutNetwork() {
        seedAudio(2000);
        playFromHome(0);

        // Three seconds of looper time lets the song started from home finish, so the player moves
        // on to the next one, which the wait below expects to be playing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> audio.isPlaying() && "雷雨之夜".equals(audio.getCurrentMusic().getName()));

        ConnectivityManager net = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report no connection, so when the
        // current song ends the player has no network for the next one.
        shadowOf(net).setActiveNetworkInfo(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> "当前网络不可用".equals(ShadowToast.getTextOfLatestToast()));
        // The song name is unchanged and isPlaying is false, which shows the player held its place
        // rather than skipping ahead or playing on.
        assertEquals("雷雨之夜", audio.getCurrentMusic().getName());
        assertFalse(audio.isPlaying());
    }

    @Test
    public void aSongWithNoStoredSizeStillReportsItsProgress() {
        seedAudio(30000);
        // The size of 0 leaves nothing to derive progress from, so this shows progress is still
        // reported from the playing position.
        audio.addAndPlay(song("au9001", 0));
        idleUntil(audio::isPlaying);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The 0L default keeps the cast to Long valid before anything has been stored; the wait
        // ends once at least 2000 of the 3 seconds played has been written.
        idleUntil(() -> (Long) SPUtils.get(App.getInstance(), "CACHE_CURRENT_MUSIC_PLAY_PRGRESS", 0L) >= 2000);
    }

    @Test
    public void aSeekWhileTheSongIsStillPreparingStartsItThere() throws Exception {
        seedAudio(30000);
        audio.addAndPlay(song("au9002", 320044));
        // Polls up to 3000 times 10 ms, that is 30 s of real time, because idling the main looper
        // cannot move work that runs on another thread.
        for (int i = 0; i < 3000 && !audio.isPreparing(); i++) {
            Thread.sleep(10); // prepared on the player's thread, not yet started on the main one
        }
        assertTrue(audio.isPreparing());
        audio.seekTo(50); // as the seek bar does
        // With the 30000 passed to seedAudio, a 50 read as a percentage gives 15000, so the seek
        // must be applied when preparation completes and not lost.
        idleUntil(() -> audio.isPlaying() && audio.getCurrentPosition() >= 15000);
        audio.next(); // the song after it starts from its beginning
        // A position below 15000 shows the pending seek was used up by the first song and not
        // carried over to the next one.
        idleUntil(() -> audio.isPlaying() && audio.getCurrentPosition() < 15000);
    }

    /** A song not in the seed, played from au1001's media. */
    private static Song song(String mid, long size) {
        // Gson fills the fields directly from JSON, so Song needs no setters here; mid is spliced
        // in unescaped and must not contain quotes.
        return new Gson().fromJson("{\"mid\":\"" + mid + "\",\"name\":\"小雨淅沥\",\"size\":" + size
                + ",\"path\":\"http://res.sound.example/media/au1001.wav\"}", Song.class);
    }
}
