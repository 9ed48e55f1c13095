/*
 * Checks that the red dots on the tab bar and on the me page follow the server's unread reply
 * count, and that NotifyManager keeps a single poll loop however many main screens start.
 * pollLoops counts NotifyManager's pending messages by walking the main looper's private message
 * list through reflection. It reads the queue without running anything. The test first brings user
 * 10002 to zero unread and opens the main screen. It then posts a reply, moves the looper's clock
 * on by a full interval and opens the inbox, which clears both dots.
 */
package cn.gallavia.soundsea.ui;

import static android.os.Looper.getMainLooper;
import static cn.gallavia.soundsea.ui.video.VideoPages.post;
import static cn.gallavia.soundsea.ui.video.VideoPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.os.MessageQueue;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.manager.NotifyManager;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.ui.comment.DJReplyActivity;

public class UnreadRepliesTest extends AppTest {

    /** Poll messages of NotifyManager waiting in the main looper: one per running poll loop. */
    private static int pollLoops() throws ReflectiveOperationException {
        // MessageQueue keeps its pending messages as a singly linked list that starts at mMessages
        // and is chained through Message.next.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int n = 0;
        for (Message m = (Message) head.get(getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            // A handler declared inside NotifyManager has NotifyManager as its enclosing class.
            // Messages without a target, such as sync barriers, are skipped.
            if (m.getTarget() != null && m.getTarget().getClass().getEnclosingClass() == NotifyManager.class) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void redDotsFollowTheServersUnreadCountFromOnePollLoop() throws ReflectiveOperationException {
        // everything was read on another phone
        NetClient.getApi().querySongUserReply(UrlManager.get().getUrlByKey("songtopic_user_reply"), "seed-sig-10002", -1, 0, 1).toBlocking().first();
        login("10002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = main.findViewById(R.id.iv_mine_red_dot);
        idleUntil(() -> dot.getVisibility() == View.INVISIBLE);

        post("10001", "2004", "", "给你的视频留言");
        // the first poll went out before any interval was known: the next one comes after 60 s
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.nav_me_rb));
        View meDot = main.findViewById(R.id.iv_comment_red_point);
        assertEquals(View.VISIBLE, meDot.getVisibility());

        tap(main.findViewById(R.id.iv_message));
        // Tapping the message icon records DJReplyActivity as the next activity, and both dots are
        // already hidden before that screen is built.
        assertEquals(DJReplyActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertEquals(View.INVISIBLE, meDot.getVisibility());

        // Exactly one poll message is queued, and building a second MainActivity leaves it at one.
        assertEquals(1, pollLoops());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, pollLoops());

        // the caller's own work in the composite it hands over outlives the polls
        Subscription other = Observable.never().subscribe();
        // init receives a composite that already holds an unrelated subscription. After a full 60
        // s interval, that subscription must still be live.
        NotifyManager.getInstance().init(new CompositeSubscription(other));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(other.isUnsubscribed());
    }
}
