/*
 * Stand-in for UMConfigure of the Umeng SDK (com.umeng.commonsdk), written for this project.
 * No analytics service: it only logs (android.util.Log) what the app sets up.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean sLogEnabled;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    /** Whether the SDK's own log (ULog) is written. */
    public static boolean isDebugLog() {
        return sLogEnabled;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init deviceType=" + deviceType);
    }
}
