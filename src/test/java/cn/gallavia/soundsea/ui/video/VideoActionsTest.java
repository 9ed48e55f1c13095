/*
 * Walks the action bar of the video page for mv2009 as user 10003. A like must select the button
 * and raise the count by one, and a favourite must reach the server. After the page is destroyed
 * and reopened, both states must be read back. Unfavouriting must update the toast, the label and
 * the server, and the share button must open the share sheet. The first item of the more menu must
 * open H5Activity with the user and the video in its address.
 */
package cn.gallavia.soundsea.ui.video;

import static cn.gallavia.soundsea.ui.video.VideoPages.open;
import static cn.gallavia.soundsea.ui.video.VideoPages.tap;
import static cn.gallavia.soundsea.ui.video.VideoPages.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.ui.H5Activity;

public class VideoActionsTest extends AppTest {

    @Test
    public void likeOnceFavouriteUnfavouriteShareAndFeedback() {
        login("10003");
        Video v = video("mv2009");
        ActivityController<VideoCommentActivity> c = open(v);
        VideoCommentActivity a = c.get();
        TextView like = (TextView) a.findViewById(R.id.tv_like);
        TextView favorite = (TextView) a.findViewById(R.id.tv_favorite);
        // The favourite state loads before the first tap, so the label settles at 收藏.
        idleUntil(() -> favorite.getText().toString().equals("收藏"));

        tap(like);
        idleUntil(like::isSelected);
        // The count shown after a like is the video's like count plus one.
        assertEquals(String.valueOf(v.getLike() + 1), like.getText().toString());
        tap(favorite);
        idleUntil(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.favorites("10003").contains("mv2009"));
        c.pause().stop().destroy();

        ActivityController<VideoCommentActivity> again = open(v);
        VideoCommentActivity b = again.get();
        TextView like2 = (TextView) b.findViewById(R.id.tv_like);
        TextView favorite2 = (TextView) b.findViewById(R.id.tv_favorite);
        // The reopened page reads the like back: the count is still one up and the button is
        // selected.
        idleUntil(() -> like2.getText().toString().equals(String.valueOf(v.getLike() + 1)));
        assertTrue(like2.isSelected());
        assertEquals("已收藏", favorite2.getText().toString());

        tap(favorite2);
        idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", favorite2.getText().toString());
        // Unfavouriting removed mv2009 from the user's list on the server.
        assertFalse(server.favorites("10003").contains("mv2009"));

        tap(b.findViewById(R.id.tv_share));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_wechat));
        // Dismissed so that the next getLatestDialog finds the menu.
        ShadowDialog.getLatestDialog().dismiss();

        tap(b.findViewById(R.id.iv_mv_more));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.menu_1));
        Intent h5 = shadowOf(b).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        String url = h5.getStringExtra(H5Activity.PARAM_H5_URL);
        // The address carries the user as fromUid and ends with the video's mid.
        assertTrue(url, url.contains("fromUid=10003") && url.endsWith("&mid=mv2009"));
    }
}
