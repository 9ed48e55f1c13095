/*
 * Holds the share library's app ids and secret, registers them with ShareManager in init, and
 * wraps its login and share calls. init must run before loginTo or shareVideo, since both go
 * through the library it configures. shareVideo builds the shared link from the
 * "share_share_video" URL plus an encoded "param" query value naming the video's mid.
 */
package cn.gallavia.soundsea.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.net.UrlManager;

import com.gallavia.base.utils.LogUtil;
import com.gallavia.base.utils.QueryEnCode;
import com.gallavia.base.utils.StringUtil;
import com.gallavia.base.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import me.shaohui.shareutil.LoginUtil;
import me.shaohui.shareutil.ShareConfig;
import me.shaohui.shareutil.ShareManager;
import me.shaohui.shareutil.ShareUtil;
import me.shaohui.shareutil.login.LoginListener;
import me.shaohui.shareutil.share.ShareListener;

public class KShareManager {



    //QQ
    public static final String QQ_ID = "YOUR_QQ_APP_ID";
    public static final String WX_ID = "YOUR_WX_APP_ID";
    //微信的秘钥
    public static final String APP_SEC = "YOUR_WX_APP_SECRET";

    /**
     * The holder class is loaded only on the first get(), so the instance is created lazily, and
     * class initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static KShareManager instance = new KShareManager();


    }

    public static KShareManager get() {
        return SingletonHolder.instance;
    }

    public void init(){

        ShareManager.init(ShareConfig.instance()
                .qqId(QQ_ID)
                .wxId(WX_ID)
                .wxSecret(APP_SEC));

    }

    public void loginTo(Context context,int from, LoginListener listener){
        // from and listener pass straight through to LoginUtil.login.
        LoginUtil.login(context,from,listener,true);
    }

    public void shareVideo(Context context, Video video,int type){
        if (video==null){
            return;
        }
        String videoUrl = UrlManager.get().getUrlByKey("share_share_video");
        // Without a base URL the user sees a toast and nothing is shared.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtil.toast(context, "分享地址获取失败");
            return;
        }

        // Results are only logged; success does nothing.
        ShareListener shareListener = new ShareListener() {
            @Override
            public void shareSuccess() {

            }

            @Override
            public void shareFailure(Exception e) {
                LogUtil.d("分享失败");
            }

            @Override
            public void shareCancel() {
                LogUtil.d("分享取消");
            }
        };

        Map<String, String> params = new HashMap<>();
        // The value before encoding is "mid=<mid>", for example "mid=42", encoded by
        // base64_encode_xor with the fixed key before urlAddParams appends it as "param".
        params.put("param", QueryEnCode.base64_encode_xor(String.format("%s=%s", "mid", video.getMid() + ""), "YOUR_XOR_KEY"));
        videoUrl = StringUtil.urlAddParams(videoUrl, params);
        // The video's name, intro, built link and cover are handed to shareMedia along with type,
        // which passes through unchanged.
        ShareUtil.shareMedia(context, type, video.getName(), video.getIntro(), videoUrl, video.getCover(), shareListener);
    }

}
