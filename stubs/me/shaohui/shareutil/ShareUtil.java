/*
 * Stand-in for ShareUtil of ShareUtil (me.shaohui.shareutil), written for this project.
 * A share service in place of the WeChat/QQ apps: every share is logged (tag ShareUtil) and answered
 * with success on the main thread.
 */
package me.shaohui.shareutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import me.shaohui.shareutil.share.ShareListener;

public class ShareUtil {

    public static void shareMedia(Context context, int platform, String title, String summary,
            String targetUrl, String thumb, final ShareListener listener) {
        Log.i("ShareUtil", "platform=" + platform + " url=" + targetUrl + " title=" + title);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.shareSuccess();
            }
        });
    }
}
