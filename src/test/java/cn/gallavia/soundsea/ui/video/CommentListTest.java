/*
 * Checks how the video page pages its comments. Eleven comments are posted for sid 2001, then the
 * page for mv2001 is opened and its rows are read back. The first page must hold the pinned notice
 * followed by the ten newest posts. A load-more must bring the oldest post along with the comments
 * the test server already had. Opening the page with one comment passed along must put that
 * comment at the top, scrolled into view.
 */
package cn.gallavia.soundsea.ui.video;

import static cn.gallavia.soundsea.ui.video.VideoPages.loadMore;
import static cn.gallavia.soundsea.ui.video.VideoPages.open;
import static cn.gallavia.soundsea.ui.video.VideoPages.post;
import static cn.gallavia.soundsea.ui.video.VideoPages.rows;
import static cn.gallavia.soundsea.ui.video.VideoPages.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.bean.Video;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CommentListTest extends AppTest {

    /**
     * Text of the notice row expected at the head of the first page and nowhere else in the list.
     */
    private static final String PINNED = "欢迎来到声海，请文明评论";

    @Test
    public void firstPageHoldsThePinnedAndTheNewestThenMoreByIdMaxAndAnOpenedCommentComesFirst() {
        List<KSongComment> mine = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            mine.add(post("10002", "2001", "", "第" + i + "条"));
        }
        Video v = video("mv2001");
        VideoCommentActivity a = open(v).get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_comment_list);
        // The list fills asynchronously, so rows are read only once the adapter reports any item.
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        List<String> first = rows(rv);
        // Eleven rows are the pinned notice plus the ten newest posts: 第10条 at index 1 down to 第1条
        // at index 10, which leaves 第0条 for the next page.
        assertEquals(11, first.size());
        assertEquals(PINNED, first.get(0));
        assertEquals("第10条", first.get(1));
        assertEquals("第1条", first.get(10));
        // The header counts every comment the server holds for sid 2001, not only the rows loaded
        // so far.
        assertEquals("全部评论 (" + server.comments("2001").size() + ")", ((TextView) a.findViewById(R.id.tv_comment_count)).getText().toString());

        loadMore((SmartRefreshLayout) a.findViewById(R.id.refresh_layout));
        idleUntil(() -> rv.getAdapter().getItemCount() > 11);
        List<String> all = rows(rv);
        // Index 11 is the first row of the second page, so the oldest post comes before the
        // server's earlier comments.
        assertEquals("第0条", all.get(11));
        assertTrue(all.containsAll(Arrays.asList("每天睡前都听一遍", "好治愈的海浪声")));
        // The pinned notice must not come back with the second page.
        assertEquals(1, Collections.frequency(all, PINNED));

        // Opens a second page for the same video with the sixth posted comment handed over.
        VideoCommentActivity b = open(v, mine.get(5)).get();
        RecyclerView rv2 = (RecyclerView) b.findViewById(R.id.rv_comment_list);
        idleUntil(() -> rv2.getAdapter().getItemCount() > 0);
        assertEquals("第5条", rows(rv2).get(0));
        // First visible position 0 means the passed comment is both first in the list and scrolled
        // into view.
        assertEquals(0, ((LinearLayoutManager) rv2.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
