/*
 * Shares the page for mv2008 as user 10001 through four platforms and checks what each share
 * leaves behind. Each tap on the share button opens a sheet, and tapping a platform button must
 * close it. The ShareUtil log must then hold four lines with the same address. That address must
 * serve a page for the video, and the server must log four share actions.
 */
package cn.gallavia.soundsea.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.net.UrlManager;

public class ShareTest extends AppTest {

    @Test
    public void eachPlatformSharesTheVideosPageAndLogsTheShare() throws Exception {
        login("10001");
        VideoCommentActivity page = Robolectric.buildActivity(VideoCommentActivity.class,
                new Intent().putExtra(VideoCommentActivity.PARAM_SONG, VideoTestViews.video("mv2008"))).setup().get();
        String line = "action=share uid=10001 mid=mv2008 duration=0";
        // Counts matching lines already logged, so lines left by earlier tests are not counted.
        long before = server.logs().stream().filter(line::equals).count();
        int[] buttons = {R.id.dialog_share_wechat, R.id.dialog_share_moment, R.id.dialog_share_qq, R.id.dialog_share_qzone};
        for (int button : buttons) {
            Thread.sleep(600); // the page drops a second tap within 500 ms
            page.findViewById(R.id.tv_share).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(button).performClick();
            // Picking a platform must close the sheet straight away.
            assertTrue(!sheet.isShowing());
        }

        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("ShareUtil");
        assertEquals(4, shares.size());
        // Keeps the token after " url=" up to the next space.
        String url = shares.get(0).msg.replaceFirst(".* url=(\\S+) .*", "$1");
        assertTrue(url.startsWith(UrlManager.get().getUrlByKey("share_share_video") + "?param="));
        for (int i = 0; i < 4; i++) {
            // Platform codes follow the button order: wechat 3, moment 4, qq 1, qzone 2.
            assertTrue(shares.get(i).msg.startsWith("platform=" + new int[]{3, 4, 1, 2}[i] + " url=" + url + " "));
        }
        // Fetches the shared address; the page it returns must contain the given text.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("溪流穿过山谷"));
        }
        // The share records reach the server later, so the test waits for four new lines.
        idleUntil(() -> server.logs().stream().filter(line::equals).count() == before + 4);
    }
}
