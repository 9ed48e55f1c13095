/*
 * Starts IndexActivity with a soundsea playvideo link and follows it to the video page. In the
 * first test, consent is given on first run while the video request is still pending. The launch
 * screen then finishes after starting VideoCommentActivity and then MainActivity, and the video
 * page shows the video's title. In the second test, the consent flag is preset and the id does not
 * exist. The launch screen shows the server's error and finishes, and the video page it started
 * closes with its own toast.
 */
package cn.gallavia.soundsea.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.ui.video.VideoCommentActivity;

import com.gallavia.base.utils.SPUtils;

public class DeepLinkTest extends AppTest {

    @Test
    public void playVideoLinkOpensMainAndTheVideoPageOfThatVideo() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("soundsea://open/playvideo?id=mv2004"));
        // First run: the consent is given while the video request is still out.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, link).create().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit_btn).performClick();
        idleUntil(index::isFinishing);

        Intent page = shadowOf(index).getNextStartedActivity();
        assertEquals(VideoCommentActivity.class.getName(), page.getComponent().getClassName());
        // getNextStartedActivity returns the starts in order, so the video page was started before
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        Video video = (Video) page.getSerializableExtra(VideoCommentActivity.PARAM_SONG);
        assertEquals("mv2004", video.getMid());

        // The registered info gives the video's media a duration of 60000 ms and a 100 ms
        // preparation delay in ShadowMediaPlayer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://res.sound.example/media/mv2004_m.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 100));
        VideoCommentActivity shown = Robolectric.buildActivity(VideoCommentActivity.class, page).setup().get();
        assertFalse(shown.isFinishing());
        assertEquals("深海的鱼群", ((TextView) shown.findViewById(R.id.tv_middle_mv_title)).getText().toString());
    }

    @Test
    public void linkToAMissingVideoShowsTheServerErrorAndThePageCloses() {
        // Storing SL_SHOW_PRIVACY_FLAG as true skips the consent dialog, so setup() runs straight
        // into the video request.
        SPUtils.put(App.getInstance(), "SL_SHOW_PRIVACY_FLAG", true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("soundsea://open/playvideo?id=mv9999"));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, link).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(index::isFinishing);
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());

        VideoCommentActivity shown = Robolectric.buildActivity(VideoCommentActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        // The started video page holds no usable video, so it finishes during setup and shows its
        // own toast.
        assertTrue(shown.isFinishing());
        assertEquals("歌曲信息错误", ShadowToast.getTextOfLatestToast());
    }
}
