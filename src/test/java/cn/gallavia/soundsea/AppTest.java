package cn.gallavia.soundsea;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.utils.SessionUtil;

import standin.StandInServer;

/**
 * Base of the app's tests: one stand-in server for the whole run (the app reaches it through the
 * http proxy setting), and a way to let the app's background requests land on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StandInServer.start();
        }
    }

    /** Runs the paused main looper until cond holds (bounded to about ten seconds). */
    public static void idleUntil(BooleanSupplier cond) {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
        assertTrue("condition not reached", cond.getAsBoolean());
    }

    /** Logs in as a seed user the way a login stores it: the server's user with its seed sig "seed-sig-" + uid. */
    public static User login(String uid) {
        User user = new Gson().fromJson(server.user(uid), User.class);
        user.setSig("seed-sig-" + uid);
        SessionUtil.save(RuntimeEnvironment.getApplication(), user);
        return user;
    }
}
