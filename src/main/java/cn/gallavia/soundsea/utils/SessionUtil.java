package cn.gallavia.soundsea.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gallavia.base.utils.CacheUtil;
import com.gallavia.base.utils.SPUtils;

import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.manager.NotifyManager;
import cn.gallavia.soundsea.ui.login.LoginActivity;

/**
 * The logged-in user and its sig. Kept as JSON in the preferences, so the login survives a
 * restart, and held in memory once read: getSession hands out that one instance.
 */
public class SessionUtil {

    private static final String KEY_SESSION = "SL_SESSION_USER";

    private static User session;

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public static synchronized User getSession(Context context) {
        if (session == null) {
            session = CacheUtil.getCache(context, KEY_SESSION, User.class);
        }
        return session;
    }

    /**
     * True when a user with a sig is stored. Otherwise, with openLogin, the login screen opens.
     */
    public static boolean isLogin(Context context, boolean openLogin) {
        User user = getSession(context);
        boolean login = user != null && !TextUtils.isEmpty(user.getSig());
        if (!login && openLogin) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return login;
    }

    public static String getSig(Context context) {
        User user = getSession(context);
        return user == null ? "" : user.getSig();
    }

    public static String getUid(Context context) {
        User user = getSession(context);
        return user == null ? "" : user.getUid();
    }

    /**
     * Stores user (which carries its sig) as the session.
     */
    public static synchronized void save(Context context, User user) {
        session = user;
        CacheUtil.putCache(context, user, KEY_SESSION);
    }

    /**
     * Login result: sig is attached to the user before it is stored. isNew (1 for a newly
     * registered account) is not kept.
     */
    public static void save(Context context, User user, int isNew, String sig) {
        user.setSig(sig);
        save(context, user);
    }

    /**
     * Also clears the unread reply count, so the red dots go with the session.
     */
    public static synchronized void logout(Context context) {
        session = null;
        SPUtils.put(context, KEY_SESSION, "");
        NotifyManager.getInstance().clearCommentCount();
    }
}
