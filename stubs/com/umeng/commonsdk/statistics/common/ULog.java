/*
 * Stand-in for ULog of the Umeng SDK (com.umeng.commonsdk.statistics.common), written for this
 * project. The SDK's logger: writes to android.util.Log while UMConfigure's log is enabled.
 */
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class ULog {

    public static void d(String tag, String msg) {
        if (UMConfigure.isDebugLog()) {
            Log.d(tag, msg);
        }
    }
}
