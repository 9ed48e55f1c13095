/*
 * Checks the settings screen reached from the me tab with a logged-in user: the user block, the
 * About, Feedback and privacy entries, and logout. A comment is posted through the API before the
 * main screen is built, so a red dot is showing for logout to clear. Logout must reach screens
 * that are still open: the main screen's dot and the me tab's comment dot. The local open helper
 * reads started activities from the settings activity's shadow, while MainMePageFragmentTest.open
 * reads them from the application.
 */
package cn.gallavia.soundsea.ui.settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.ui.H5Activity;
import cn.gallavia.soundsea.ui.MainActivity;
import cn.gallavia.soundsea.ui.my.MainMePageFragmentTest;
import cn.gallavia.soundsea.utils.SessionUtil;

public class SettingActivityTest extends AppTest {

    private static Intent open(SettingActivity settings, int id) {
        settings.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserItsPagesAndLogoutClearsTheSessionAndTheRedDots() throws Exception {
        SessionUtil.logout(App.getInstance());
        login("10001");
        // Blocking on the first response makes sure the comment exists on the server before
        // MainActivity loads and checks for new comments.
        NetClient.getApi().sendNewComment(UrlManager.get().getUrlByKey("songtopic_new_comment"), "seed-sig-10002",
                "海浪好听", "2002", "", "").toBlocking().first();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The red dot is shown only after the asynchronous check, so the test waits for it.
        idleUntil(() -> main.findViewById(R.id.iv_mine_red_dot).getVisibility() == View.VISIBLE);
        View tab = MainMePageFragmentTest.meTab(main);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                MainMePageFragmentTest.open(tab, R.id.iv_setting)).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.user_info_layout).getVisibility());
        assertEquals(server.user("10001").get("nickname").getAsString(), text(settings, R.id.tv_nickname));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open(settings, R.id.rl_setting_about)).setup().get();
        // The About label must match the versionName from the package manager.
        assertEquals("当前版本号：1.1.2", text(about, R.id.about_version));
        assertEquals("1.1.2", about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open(settings, R.id.rl_setting_feedback)).setup().get();
        // A long press on the contact text copies it to the clipboard and shows a toast.
        feedback.findViewById(R.id.tv_weixin).performLongClick();
        assertEquals("soundsea_kefu", ((ClipboardManager) feedback.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        Intent privacy = open(settings, R.id.rl_setting_privacy);
        assertEquals(H5Activity.class.getName(), privacy.getComponent().getClassName());
        // Privacy opens the web screen with the raw-data flag set to true.
        assertTrue(privacy.getBooleanExtra(H5Activity.PARAM_IS_RAW_DATA, false));

        settings.findViewById(R.id.logout_btn).performClick();
        // Idling lets the logout's posted updates reach every open screen before the checks.
        shadowOf(getMainLooper()).idle();
        assertNull(SessionUtil.getSession(settings));
        assertEquals(View.GONE, settings.findViewById(R.id.user_info_layout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.logout_btn).getVisibility());
        // After logout the dots are INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_mine_red_dot).getVisibility());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.iv_comment_red_point).getVisibility());
    }
}
