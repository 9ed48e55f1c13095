package cn.gallavia.soundsea.audioplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.AppTest;

public class AudioPlayerTest extends AppTest {

    private final AudioPlayer audio = AudioPlayer.getInstance();

    @Test
    public void finishedSongMovesOnButANetworkSongWaitsWithoutNetwork() {
        seedAudio(2000);
        playFromHome(0);

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> audio.isPlaying() && "雷雨之夜".equals(audio.getCurrentMusic().getName()));

        ConnectivityManager net = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> "当前网络不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("雷雨之夜", audio.getCurrentMusic().getName());
        assertFalse(audio.isPlaying());
    }
}
