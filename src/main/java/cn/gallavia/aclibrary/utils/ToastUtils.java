package cn.gallavia.aclibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread: they are shown on the main thread with the
 * application context. The boolean picks the long duration.
 */
public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void normal(Context context, String msg, boolean isLong) {
        show(context, msg, isLong);
    }

    public static void error(Context context, String msg, boolean isLong) {
        show(context, msg, isLong);
    }

    private static void show(Context context, final String msg, boolean isLong) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final int duration = isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }
}
