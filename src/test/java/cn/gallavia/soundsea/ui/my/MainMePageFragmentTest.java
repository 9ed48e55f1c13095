/*
 * Checks the "me" tab of MainActivity first with no session and then with a logged-in user, and
 * provides two static helpers that other screen tests reuse. meTab switches to the tab and returns
 * the view of the fragment tagged with its class name. open clicks a view, runs the main looper so
 * the click's posted work finishes, and reads the screen that click started from the application.
 * The one test moves from the logged-out prompt to the saved user's data and checks where each
 * entry leads in both states.
 */
package cn.gallavia.soundsea.ui.my;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.MainActivity;
import cn.gallavia.soundsea.ui.MainActivityTest;
import cn.gallavia.soundsea.ui.comment.DJReplyActivity;
import cn.gallavia.soundsea.ui.login.LoginActivity;
import cn.gallavia.soundsea.ui.settings.SettingActivity;
import cn.gallavia.soundsea.ui.video.FavoriteVideoActivity;
import cn.gallavia.soundsea.ui.video.RecentVideoActivity;
import cn.gallavia.soundsea.utils.SessionUtil;

public class MainMePageFragmentTest extends AppTest {

    /** The "me" tab of a new MainActivity. */
    public static View meTab(MainActivity main) {
        MainActivityTest.tapTab(main, R.id.nav_me_rb);
        // The fragment is looked up by a tag equal to its class name, so this only works while the
        // tab is added under that tag.
        return main.getSupportFragmentManager().findFragmentByTag(MainMePageFragment.class.getName()).getView();
    }

    /** Taps an entry and returns the screen it opened. */
    public static Intent open(View tab, int id) {
        tab.findViewById(id).performClick();
        // Idling first lets handlers posted by the click run before the started activity is read.
        shadowOf(getMainLooper()).idle();
        // This takes the oldest recorded start off the application's queue, so a start left over
        // from an earlier click would be returned before this one.
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static void assertOpens(Class<?> screen, View tab, int id) {
        assertEquals(screen.getName(), open(tab, id).getComponent().getClassName());
    }

    @Test
    public void showsTheJoinPromptOrTheSavedUserAndOpensEachEntry() {
        // Logging out first makes the test start from a known empty session, whatever earlier
        // tests left behind.
        SessionUtil.logout(App.getInstance());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = meTab(c.get());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.login_tips_layout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.text_info_layout).getVisibility());
        assertEquals("欢迎加入声海", text(tab, R.id.tv_nickname));
        assertEquals("登录/注册", text(tab, R.id.tv_user_id));
        // Even with no session, the signature entry opens a screen, and it passes an empty "sign"
        // extra.
        assertEquals("", open(tab, R.id.tv_signature).getStringExtra("sign"));
        // While logged out, the message, favorites and prompt entries all lead to the login
        // screen.
        for (int id : new int[]{R.id.iv_message, R.id.rl_my_favorite, R.id.login_tips_layout}) {
            assertOpens(LoginActivity.class, tab, id);
        }

        login("10001");
        // A pause and resume makes the fragment read the new session again, because logging in
        // does not update views that already exist.
        c.pause().resume();
        assertEquals(View.GONE, tab.findViewById(R.id.login_tips_layout).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.text_info_layout).getVisibility());
        assertEquals(server.user("10001").get("nickname").getAsString(), text(tab, R.id.tv_nickname));
        assertEquals("声海号: 10001", text(tab, R.id.tv_user_id));
        assertEquals(server.user("10001").get("profile").getAsString(), text(tab, R.id.tv_signature));
        ImageView avatar = tab.findViewById(R.id.iv_avatar);
        // The avatar starts as the default circle and changes only when the loaded image arrives,
        // so the test waits for that change.
        idleUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.ic_default_circle);

        assertEquals(text(tab, R.id.tv_signature), open(tab, R.id.tv_signature).getStringExtra("sign"));
        assertOpens(SettingActivity.class, tab, R.id.iv_setting);
        assertOpens(DJReplyActivity.class, tab, R.id.iv_message);
        assertOpens(FavoriteVideoActivity.class, tab, R.id.rl_my_favorite);
        assertOpens(RecentVideoActivity.class, tab, R.id.rl_recent_watch);
        assertOpens(EditUserInfoActivity.class, tab, R.id.info_layout);

        // A new face shows 1.5 s later; the screen may close before then.
        SessionUtil.getSession(App.getInstance()).setFace("http://images.example/cover/face2.jpg");
        c.pause().resume();
        // Right after the resume, the avatar is back to the default circle because the new face
        // has not been loaded yet.
        assertEquals(R.drawable.ic_default_circle, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // The screen is destroyed before the delayed face load runs. The two-second idle then lets
        // that load fire against a closed screen.
        c.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
