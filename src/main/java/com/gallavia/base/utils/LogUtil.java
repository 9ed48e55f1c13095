package com.gallavia.base.utils;

import android.util.Log;

/**
 * AcLog with exceptions: d(String) is AcLog's.
 */
public class LogUtil extends AcLog {

    public static void exception(Throwable e) {
        if (e == null) {
            return;
        }
        Log.e("AcLog", e.toString(), e);
    }
}
