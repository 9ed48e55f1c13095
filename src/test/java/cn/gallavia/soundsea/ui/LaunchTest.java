/*
 * Checks the first-run consent flow of IndexActivity. Agreeing stores SL_SHOW_PRIVACY_FLAG, starts
 * MainActivity and finishes, and a second launch then shows no dialog and starts MainActivity
 * after a delay. Declining brings up a second dialog whose cancel button quits. A temporary
 * SecurityManager turns System.exit into an exception so the exit status can be checked without
 * ending the test JVM.
 */
package cn.gallavia.soundsea.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;

import com.gallavia.base.utils.SPUtils;

public class LaunchTest extends AppTest {

    @Test
    public void firstRunAgreeOpensMainAndSecondRunSkipsTheDialog() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // The consent text must name both the privacy policy and the service agreement.
        String text = ((TextView) privacy.findViewById(R.id.title_tv)).getText().toString();
        assertTrue(text.contains("《用户隐私政策》") && text.contains("《服务协议》"));

        privacy.findViewById(R.id.commit_btn).performClick();
        // The flag is read right after the click, so it is written synchronously.
        assertEquals(true, SPUtils.get(index, "SL_SHOW_PRIVACY_FLAG", false));
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(index.isFinishing());

        // After the reset, a null latest dialog shows that the second launch opened no dialog.
        ShadowDialog.reset();
        ActivityController<IndexActivity> second = Robolectric.buildActivity(IndexActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // The second launch starts MainActivity after a delay, which 2 s of looper time covers.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(),
                shadowOf(second.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeThenQuitExitsTheProcess() {
        Robolectric.buildActivity(IndexActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        // The first cancel replaces the dialog, and the new dialog's cancel_btn reads "不同意并退出".
        Button quit = ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn);
        assertEquals("不同意并退出", quit.getText().toString());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // The empty checkPermission allows every other check, including the one the finally
            // block needs to put the old manager back.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops the exit and carries the status out of performClick.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            quit.performClick();
            fail("the app did not exit");
        } catch (SecurityException e) {
            // The expected message shows the app exited with status -1.
            assertEquals("exit -1", e.getMessage());
        } finally {
            // The earlier manager is always put back, so later tests can exit and set permissions
            // as usual.
            System.setSecurityManager(before);
        }
    }
}
