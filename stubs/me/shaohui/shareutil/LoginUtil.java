/*
 * Stand-in for LoginUtil of ShareUtil (me.shaohui.shareutil), written for this project.
 * A sign-in service in place of the WeChat/QQ apps: every login succeeds, on the main thread, with
 * a WxToken whose app id and code are made up new for the call; the app then registers with its
 * server by that code. User info (fetchUserInfo) is not fetched.
 */
package me.shaohui.shareutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import me.shaohui.shareutil.login.LoginListener;
import me.shaohui.shareutil.login.LoginResult;
import me.shaohui.shareutil.login.result.WxToken;

public class LoginUtil {

    public static void login(Context context, int platform, final LoginListener listener,
            boolean fetchUserInfo) {
        final WxToken token = new WxToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.loginSuccess(new LoginResult(token));
            }
        });
    }
}
