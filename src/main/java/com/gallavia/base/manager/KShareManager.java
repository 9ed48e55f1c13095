/*
 * Wraps the shareutil library in a lazily created singleton. init passes WX_ID and APP_SEC to
 * ShareManager through ShareConfig, and loginTo forwards a login request to LoginUtil.
 */
package com.gallavia.base.manager;

import android.content.Context;

import me.shaohui.shareutil.LoginUtil;
import me.shaohui.shareutil.ShareConfig;
import me.shaohui.shareutil.ShareManager;
import me.shaohui.shareutil.login.LoginListener;

public class KShareManager {
    public static final String WX_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SEC = "YOUR_WECHAT_APP_SECRET";

    /**
     * Returns the one instance held by SingletonHolder. The JVM creates it on first access to that
     * holder class, so no locking is needed.
     */
    public static KShareManager get() {
        return KShareManager.SingletonHolder.instance;
    }

    public void init(){
        ShareManager.init(ShareConfig.instance()
                .wxId(WX_ID)
                .wxSecret(APP_SEC));
    }

    public void loginTo(Context context,int loginType,LoginListener loginListener){
        // loginType and loginListener go straight to LoginUtil.login, along with a fixed true
        // flag.
        LoginUtil.login(context,loginType,loginListener,true);
    }

    private static class SingletonHolder {
        private static KShareManager instance = new KShareManager();
    }
}
