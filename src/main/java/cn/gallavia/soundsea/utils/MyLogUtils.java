/*
 * Sends a play or share event for a media id and user to the server's logging endpoint. The
 * request runs on a new thread, its response and errors are ignored, and its subscription is not
 * kept, so it cannot be cancelled.
 */
package cn.gallavia.soundsea.utils;

import android.text.TextUtils;

import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.BaseResp;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 常规log统计
 */
public class MyLogUtils {

    /**
     * Values for the action argument of sendPlayLogToServer.
     */
    public static final String PLAY = "play";
    public static final String SHARE = "share";

    public static void sendPlayLogToServer(String action, String mid, int duration, String uid) {
        String apiUrl = UrlManager.get().getUrlByKey("common_log");
        // When no "common_log" URL is configured, nothing is sent.
        if (TextUtils.isEmpty(apiUrl)) {
            return;
        }

        NetClient.getApi().sendCommonLog(apiUrl, uid, mid, action, duration)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResp commonResp) {

                    }
                });
    }


}
