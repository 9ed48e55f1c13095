/*
 * Follows a logged-out user from the Me tab's favourites entry to the login screen. WeChat login
 * is held back until the terms box is ticked: the terms row animates, the tips show and no session
 * is stored. Both terms links open H5 pages built from HTML in the intent. After ticking the box,
 * login closes the screen and stores a session that matches the test server's record.
 */
package cn.gallavia.soundsea.ui.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.ui.H5Activity;
import cn.gallavia.soundsea.ui.MainActivity;
import cn.gallavia.soundsea.utils.SessionUtil;

public class LoginActivityTest extends AppTest {

    @Test
    public void wechatLoginNeedsTheTermsThenRegistersAndStoresTheSession() {
        // Logging out first makes the favourites entry send the user to login.
        SessionUtil.logout(App.getInstance());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_me_rb).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.rl_my_favorite).performClick();
        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.findViewById(R.id.wx_login_btn).performClick();
        // The terms row is animated and the tips show, but no login starts.
        assertNotNull(login.findViewById(R.id.ruler_layout).getAnimation());
        assertEquals(View.VISIBLE, login.findViewById(R.id.check_ruler_tips).getVisibility());
        // Pending main-thread work runs before the null check, so a delayed login would still be
        // caught.
        shadowOf(getMainLooper()).idle();
        assertNull(SessionUtil.getSession(login));

        login.findViewById(R.id.privacy_tv).performClick();
        assertRawPage(shadowOf(login).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        login.findViewById(R.id.service_tv).performClick();
        assertRawPage(shadowOf(login).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();

        // Clicking the surrounding layout ticks the checkbox too, not only the box itself.
        login.findViewById(R.id.checkbox_layout).performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.checkBox)).isChecked());
        shadowOf(getMainLooper()).idle();
        login.findViewById(R.id.wx_login_btn).performClick();
        idleUntil(login::isFinishing);

        User user = SessionUtil.getSession(login);
        // The stored sig must map back to the same uid on the server.
        assertEquals(user.getUid(), server.uidOfSig(user.getSig()));
        JsonObject stored = server.user(user.getUid());
        assertEquals(stored.get("nickname").getAsString(), user.getNickname());
        assertEquals(stored.get("face").getAsString(), user.getFace());
    }

    private static void assertRawPage(Intent page) {
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBooleanExtra(H5Activity.PARAM_IS_RAW_DATA, false));
        // The page is marked as raw data and must carry non-empty HTML text in the intent.
        assertFalse(page.getStringExtra(H5Activity.PARAM_HTML_CONTENT).isEmpty());
    }
}
