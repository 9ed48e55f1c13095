/*
 * Tests the home feed fragment inside MainActivity. A first launch stores the feed, a second
 * launch shows that altered cache, and pull-to-refresh replaces it with the server's rows. A song
 * tap plays the row and shows the sleep bar; video cards and links open the video screens; the
 * custom link switches tabs. A card rebound as "look more" keeps its image after an earlier cover
 * load ends. Rows are taken through row(), which lays the feed out at a fixed size so each row
 * gets a view holder.
 */
package cn.gallavia.soundsea.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.gallavia.base.utils.SPUtils;
import com.gallavia.base.widget.xtablayout.XTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.net.URL;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.ui.MainActivity;
import cn.gallavia.soundsea.ui.player.AudioPlayerActivity;
import cn.gallavia.soundsea.ui.video.VideoCommentActivity;
import cn.gallavia.soundsea.ui.video.VideoListActivity;

public class HomeFeedTest extends AppTest {

    @Test
    public void cachedFeedShowsFirstThenPullToRefreshBringsTheServersRows() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first activity's load writes what is later read back from the shared preferences,
        // and the feed must show its three rows first.
        idleUntil(() -> feed(first).getAdapter().getItemCount() == 3);
        // What the app cached from the server, with an older title under the same ts.
        String cached = (String) SPUtils.get(first, "SL_HOME_DATA", "");
        // The title is rewritten in the cache only, so a row that shows it can only have come from
        // the cache.
        SPUtils.put(first, "SL_HOME_DATA", cached.replace("助眠好声音", "昨天的声音"));

        // A second activity reads the altered cache on setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = feed(main);
        assertEquals("昨天的声音", text(row(feed, 0), R.id.tv_audio_title));
        // the first load's answer (nothing new under that ts) lands before the server changes
        CompositeSubscription loads = ReflectionHelpers.getField(main.getSupportFragmentManager()
                .findFragmentByTag(MainHomeFragment.class.getName()), "mSubscriptions");
        // The fragment's CompositeSubscription and its internal set are read by reflection. The
        // test waits until each subscription reports unsubscribed and takes this as the first load
        // having ended.
        idleUntil(() -> ReflectionHelpers.<Set<Subscription>>getField(loads, "subscriptions").stream().allMatch(Subscription::isUnsubscribed));
        assertEquals("昨天的声音", text(row(feed, 0), R.id.tv_audio_title));

        // Something changes on the server (a video is played), then the user pulls to refresh.
        new URL("http://api.sound.example/api/log/log.php?action=play&mid=mv2001").openStream().close();
        SmartRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        // autoRefresh returns true only when it starts a refresh, so the later wait cannot pass on
        // a refresh that never began.
        assertTrue(refresh.autoRefresh());
        idleUntil(() -> "助眠好声音".equals(text(row(feed, 0), R.id.tv_audio_title)));

        RecyclerView songs = row(feed, 0).findViewById(R.id.rv_audio_list);
        assertEquals(4, songs.getAdapter().getItemCount()); // show_count songs and "look more"
        assertEquals("小雨淅沥", text(songs.getChildAt(0), R.id.item_title_tv));
        assertEquals("雷雨之夜", text(songs.getChildAt(1), R.id.item_title_tv));
        // The video row sits at position 2 and the custom-sound row at position 1.
        assertEquals("治愈视频", text(row(feed, 2), R.id.tv_video_title));
        RecyclerView videos = row(feed, 2).findViewById(R.id.rv_video_list);
        assertEquals(4, videos.getAdapter().getItemCount());
        assertEquals("清晨的海浪", text(videos.getChildAt(0), R.id.item_title_tv));
        assertEquals("自定义声音", text(row(feed, 1), R.id.tv_custom_sound));
    }

    @Test
    public void tapSongPlaysTheRowFromItAndShowsTheSleepFloatPlayer() {
        seedAudio(30000);
        // Index 1 is the second song of the first row; the queue holds the whole row of three,
        // starting at that song.
        MainActivity main = playFromHome(1);

        assertEquals("雷雨之夜", AudioPlayer.getInstance().getCurrentMusic().getName());
        assertEquals(3, AudioPlayer.getInstance().getPlayerSongSize());
        Intent player = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
        View sleep = main.findViewById(R.id.float_player_sleep);
        assertEquals(View.VISIBLE, sleep.getVisibility());
        assertEquals("雷雨之夜", text(sleep, R.id.float_player_song_title));
        assertTrue(sleep.findViewById(R.id.float_player_play).isSelected());
        // Only the sleep bar shows; the sound float player stays gone.
        assertEquals(View.GONE, main.findViewById(R.id.float_player_sound).getVisibility());
    }

    @Test
    public void videoRowOpensTheVideoAndItsClassAndCustomRowOpensTheCustomTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = homeFeed(main);
        View videoRow = row(feed, 2);
        ((RecyclerView) videoRow.findViewById(R.id.rv_video_list)).getChildAt(1).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCommentActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("mv2002", ((Video) video.getSerializableExtra(VideoCommentActivity.PARAM_SONG)).getMid());

        videoRow.findViewById(R.id.tv_video_all).performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), all.getComponent().getClassName());
        // The list screen is built from the captured intent, and its selected tab must be the
        // video row's class once the three tabs have loaded.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, all).setup().get();
        XTabLayout tabs = list.findViewById(R.id.main_tl);
        idleUntil(() -> tabs.getTabCount() == 3);
        assertEquals("海洋", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());

        row(feed, 1).findViewById(R.id.tv_custom_sound).performClick();
        assertTrue(main.findViewById(R.id.nav_custom_rb).isSelected());
        // The custom link selects the custom nav button and hides the home fragment's view instead
        // of removing it.
        assertEquals(View.GONE, main.getSupportFragmentManager().findFragmentByTag(MainHomeFragment.class.getName()).getView().getVisibility());
    }

    @Test
    public void aSongCardReusedForLookMoreKeepsTheLookMoreImage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView songs = row(homeFeed(main), 0).findViewById(R.id.rv_audio_list);
        RecyclerView.ViewHolder card = songs.findViewHolderForAdapterPosition(0);
        ImageView cover = card.itemView.findViewById(R.id.item_cover_iv);
        // A new target on the same view reads the request Glide has stored on it, which is the
        // card's cover load.
        Request loading = new DrawableImageViewTarget(cover).getRequest();
        Glide.with(cover.getContext()).pauseAllRequests();
        Glide.get(main).clearMemory();
        // Pausing, clearing the memory cache and resuming makes the cover load start over, so it
        // is still pending when the card is rebound.
        Glide.with(cover.getContext()).resumeRequests(); // every cover loads anew
        songs.getAdapter().bindViewHolder(card, 3); // the first card is reused for "look more" while its cover loads
        // Whether the stale request completes or is cleared, its result must not overwrite the
        // look-more image.
        idleUntil(() -> loading.isComplete() || loading.isCleared());
        // getCreatedFromResId shows the drawable came from the look-more shape resource.
        assertEquals(R.drawable.dj_audio_more_shape, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns the recycler without laying it out, so rows may still be missing; row() adds the
     * layout pass.
     */
    private static RecyclerView feed(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(MainHomeFragment.class.getName()).getView().findViewById(R.id.main_rv);
    }

    /** The feed's row at position, after a layout pass on a phone-sized screen. */
    private static View row(RecyclerView feed, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. A 4000 px
        // tall exact measure lets rows 0 to 2 bind.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 4000);
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
