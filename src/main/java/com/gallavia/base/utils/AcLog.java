/*
 * Writes debug messages to Logcat under one fixed tag, skipping null or empty messages.
 */
package com.gallavia.base.utils;

import android.text.TextUtils;
import android.util.Log;

public class AcLog {
    private static final String TAG = "AcLog";

    public static void d(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Log.d(TAG, msg);

    }
}
