/*
 * Checks URLs met in web pages for the app's scheme. A playvideo link starts a video-detail
 * request, and a successful response with a result opens the comment page for that video. The
 * request's subscription goes into the caller's CompositeSubscription so the caller can cancel it.
 * Any URL with the app scheme returns true, even one with an unknown path, for which nothing
 * happens.
 */
package cn.gallavia.soundsea.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.BaseResp;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.video.VideoCommentActivity;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * App links inside web pages, the same links the launcher screen takes:
 * soundsea://.../playvideo?id=MID opens that video's page.
 */
public class SchemeUtil {

    private static final String SCHEME = "soundsea";
    private static final String PLAY_VIDEO = "/playvideo";

    /**
     * True when url is an app link (handled here, the page must not load it); false otherwise.
     */
    public static boolean parseScheme(final Activity activity, String url, CompositeSubscription subscriptions) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme())) {
            return false;
        }
        if (PLAY_VIDEO.equals(uri.getPath())) {
            // A missing id gives null, which is passed to the request unchanged.
            String id = uri.getQueryParameter("id");
            String apiUrl = UrlManager.get().getUrlByKey("video_detail");
            Subscription subscription = NetClient.getApi().getVideoDetail(apiUrl, id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Subscriber<RespBody.VideoDetailResp>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RespBody.VideoDetailResp resp) {
                            // A failed response or a missing result opens nothing.
                            if (!BaseResp.isSuccess(App.getInstance(), resp) || resp.getResult() == null) {
                                return;
                            }
                            VideoCommentActivity.open(activity, resp.getResult());
                        }
                    });
            subscriptions.add(subscription);
        }
        return true;
    }
}
