package cn.gallavia.soundsea.manager;

import android.content.Context;
import android.os.PowerManager;

import cn.gallavia.soundsea.App;

/**
 * Holds one full wake lock, which keeps the screen on while held.
 */
public class WakeLockManager {

    private static volatile WakeLockManager sInstance;

    private PowerManager.WakeLock mWakeLock;
    private WakeLockManager() {

    }

    public static WakeLockManager getInstance(){
        if (sInstance == null) {
            synchronized (WakeLockManager.class) {
                if (sInstance == null) {
                    sInstance = new WakeLockManager();
                }
            }
        }

        return sInstance;
    }

    public void init(Context context) {
        PowerManager manager = (PowerManager) App.getInstance().getSystemService(Context.POWER_SERVICE);

        if (manager != null) {
            mWakeLock = manager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "gallavia:wakelock");
            // Not reference counted: repeated acquire calls still hold a single lock, and one
            // release frees it.
            mWakeLock.setReferenceCounted(false);
        }
    }

    /**
     * Throws if init never ran or PowerManager was unavailable. No timeout is given, so the lock
     * stays held until release is called.
     */
    public void acquire() {
        if (mWakeLock == null) {
            throw new RuntimeException("请在app中进行初始化");
        }

        mWakeLock.acquire();
    }

    /**
     * Frees the lock that acquire took; without a lock held it does nothing.
     */
    public void release() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
