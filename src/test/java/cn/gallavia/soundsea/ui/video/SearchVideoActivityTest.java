/*
 * Checks SearchVideoActivity against the test server. Five hot words are shown, tapping the first
 * lists its two matches, and a typed query lists five. With the search address swapped for one the
 * server lacks, a load-more fails without moving currentPage. With the address restored, the retry
 * brings no extra rows and a further load-more is refused. A tapped row opens its video, and a
 * query with no match shows the empty view.
 */
package cn.gallavia.soundsea.ui.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.widget.FlowLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchVideoActivityTest extends AppTest {

    @Test
    public void hotWordsAndTypedQueriesListTheServersMatchesPageByPage() {
        SearchVideoActivity search = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        // Lets a second of main-looper time pass before the hot words are awaited.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        FlowLayout hot = (FlowLayout) search.findViewById(R.id.fl_hot_container);
        idleUntil(() -> hot.getChildCount() == 5);
        assertEquals("海浪", ((TextView) hot.getChildAt(0)).getText().toString());

        RecyclerView list = (RecyclerView) search.findViewById(R.id.rv_search_lesson);
        SmartRefreshLayout refresh = (SmartRefreshLayout) search.findViewById(R.id.refresh_layout);
        hot.getChildAt(0).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("清晨的海浪", "夜晚的沙滩"), VideoTestViews.titles(list));

        EditText box = (EditText) search.findViewById(R.id.et_search_content);
        box.setText("海");
        // The IME search action starts the query, as pressing search on the keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        // a load-more that fails (here the server has no such address) is asked for again by the next one
        Map<String, String> urls = ReflectionHelpers.getField(UrlManager.get(), "onlineUrls");
        String searchUrl = UrlManager.get().getUrlByKey("SEARCH_SEARCH_VIDEO");
        // From here the search goes to an address the server does not serve.
        urls.put("SEARCH_SEARCH_VIDEO", "http://api.sound.example/api/song/gone.php");
        assertTrue(refresh.autoLoadMore());
        untilPullEnds(refresh);
        urls.put("SEARCH_SEARCH_VIDEO", searchUrl);
        // The failed page was not counted, so the next load-more asks for the same page again.
        assertEquals(0, (int) ReflectionHelpers.getField(search, "currentPage"));
        assertTrue(refresh.autoLoadMore());
        untilPullEnds(refresh);
        // The retried page brings no rows beyond the five already shown.
        assertEquals(5, list.getAdapter().getItemCount());
        // With nothing more to load, the layout refuses another load-more.
        assertFalse(refresh.autoLoadMore());

        // Called for its effect on the list; the titles it returns are not used.
        VideoTestViews.titles(list);
        assertEquals(1080, list.getChildAt(1).getWidth()); // rows keep their full width
        list.getChildAt(1).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoCommentActivity.class.getName(), open.getComponent().getClassName());
        // Row 1 of the five results is mv2003.
        assertEquals("mv2003", ((Video) open.getSerializableExtra(VideoCommentActivity.PARAM_SONG)).getMid());

        box.setText("沙漠");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View empty = search.findViewById(R.id.rl_empty);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The empty view shows and the earlier results are cleared from the list.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
