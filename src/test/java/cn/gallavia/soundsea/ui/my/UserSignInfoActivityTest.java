/*
 * Checks the signature screen opened from the me tab's signature entry, using the helpers in
 * MainMePageFragmentTest. With no session, the intent carries an empty signature and the screen
 * finishes during setup. After login, the screen stays open and shows the user's whole profile
 * text.
 */
package cn.gallavia.soundsea.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.MainActivity;
import cn.gallavia.soundsea.utils.SessionUtil;

public class UserSignInfoActivityTest extends AppTest {

    @Test
    public void showsTheWholeSignatureAndAnEmptyOneCloses() {
        SessionUtil.logout(App.getInstance());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = MainMePageFragmentTest.meTab(c.get());
        UserSignInfoActivity empty = Robolectric.buildActivity(UserSignInfoActivity.class,
                MainMePageFragmentTest.open(tab, R.id.tv_signature)).setup().get();
        // The activity is already finishing right after setup, so an empty signature closes it
        // during creation.
        assertTrue(empty.isFinishing());

        login("10002");
        // The pause and resume refresh the tab with the new session, so the next tap passes the
        // real signature.
        c.pause().resume();
        UserSignInfoActivity sign = Robolectric.buildActivity(UserSignInfoActivity.class,
                MainMePageFragmentTest.open(tab, R.id.tv_signature)).setup().get();
        assertFalse(sign.isFinishing());
        assertEquals(server.user("10002").get("profile").getAsString(),
                ((TextView) sign.findViewById(R.id.tv_profile_sign)).getText().toString());
    }
}
