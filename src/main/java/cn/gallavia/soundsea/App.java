/*
 * Application entry point for the app's process. onCreate publishes the static instance, hands the
 * application context to ContextHolder and NetClient, and installs the default refresh header and
 * footer creators. It then initialises the managers, the custom-sound player and AudioPlayer one
 * after another in the order listed.
 */
package cn.gallavia.soundsea;

import android.app.Application;

import com.gallavia.base.ContextHolder;
import com.gallavia.base.manager.UmengManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.keyboard.LikeAndHistoryHelper;
import cn.gallavia.soundsea.manager.CommonDataManager;
import cn.gallavia.soundsea.manager.KShareManager;
import cn.gallavia.soundsea.manager.WakeLockManager;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.ui.customsounds.player.CustomSoundsPlayer;

public class App extends Application {

    private static App instance;

    /**
     * Returns null until onCreate has assigned instance, so callers must not run before the
     * Application is created.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the managers below already use App.getInstance().
        instance = this;
        ContextHolder.get().init(this);
        NetClient.getInstance().attachContext(this);

        // The refresh library has no default header or footer of its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((ctx, layout) -> new ClassicsHeader(ctx));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((ctx, layout) -> new ClassicsFooter(ctx));

        UmengManager.get().init(this);
        KShareManager.get().init();
        CommonDataManager.getInstance().init(this);
        LikeAndHistoryHelper.getInstance().init(this);
        WakeLockManager.getInstance().init(this);
        CustomSoundsPlayer.getInstance().init();
        // AudioPlayer is initialised last, after every other manager here has had its init call.
        AudioPlayer.getInstance().init(this, null);
    }
}
