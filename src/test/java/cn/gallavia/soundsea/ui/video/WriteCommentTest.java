/*
 * Posts through VideoCommentActivity's comment keyboard and checks both the screen and the server.
 * A new comment raises the header count by one, shows in the top row and is first in the server's
 * list. A reply to the top row raises the count again, points its totid at that comment's tid and
 * shows as a preview under it. Sending after logout starts LoginActivity and leaves the server's
 * comments unchanged.
 */
package cn.gallavia.soundsea.ui.video;

import static cn.gallavia.soundsea.ui.video.VideoPages.open;
import static cn.gallavia.soundsea.ui.video.VideoPages.row;
import static cn.gallavia.soundsea.ui.video.VideoPages.rows;
import static cn.gallavia.soundsea.ui.video.VideoPages.row;
import static cn.gallavia.soundsea.ui.video.VideoPages.send;
import static cn.gallavia.soundsea.ui.video.VideoPages.tap;
import static cn.gallavia.soundsea.ui.video.VideoPages.video;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.login.LoginActivity;
import cn.gallavia.soundsea.utils.SessionUtil;

public class WriteCommentTest extends AppTest {

    /**
     * The header reads "全部评论 (n)", and the test waits on this text as the sign that a post has
     * landed.
     */
    private static String count(VideoCommentActivity a) {
        return ((TextView) a.findViewById(R.id.tv_comment_count)).getText().toString();
    }

    @Test
    public void commentGoesOnTopAReplyUnderItsCommentAndLoggedOutSendingOpensLogin() {
        login("10001");
        VideoCommentActivity a = open(video("mv2006")).get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_comment_list);
        // The server keys these comments by "2006", while the video's mid is "mv2006".
        int n = server.comments("2006").size();
        idleUntil(() -> count(a).equals("全部评论 (" + n + ")"));

        // The tap on the input shows the comment keyboard, which send then fills and submits.
        tap(a.findViewById(R.id.et_comment));
        send(a, "海浪声真好听");
        idleUntil(() -> count(a).equals("全部评论 (" + (n + 1) + ")"));
        assertEquals("海浪声真好听", rows(rv).get(0));
        JsonObject comment = server.comments("2006").get(0);
        assertEquals("海浪声真好听", comment.get("content").getAsString());

        // row waits for the list to lay out the change, so this taps the reply button of the
        // comment just posted.
        tap(row(rv, 0).findViewById(R.id.item_reply_tv));
        send(a, "同感");
        idleUntil(() -> count(a).equals("全部评论 (" + (n + 2) + ")"));
        // The newest server entry is now the reply, and its totid must equal the tid of the
        // comment it answers.
        assertEquals(comment.get("tid").getAsLong(), server.comments("2006").get(0).get("totid").getAsLong());
        LinearLayout preview = row(rv, 0).findViewById(R.id.ll_reply_preview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The first preview child shows the replier's nickname, " : ", then the reply text.
        assertEquals(server.user("10001").get("nickname").getAsString() + " : 同感", ((TextView) preview.getChildAt(0)).getText().toString());

        SessionUtil.logout(a);
        tap(a.findViewById(R.id.et_comment));
        send(a, "没登录");
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The count stays at n + 2, so the logged-out send reached no server.
        assertEquals(n + 2, server.comments("2006").size());
    }
}
