/*
 * Adds or removes a video from the signed-in user's server favorites, reports the outcome to the
 * view, and queries whether a video is a favorite. Both changes check the session and endpoint
 * first, show loading, run the request on a new thread and deliver on the main thread. Success and
 * failure then go through CommonProcessResult. A successful response also updates the
 * IsFavoriteManager cache, and each request's subscription is kept in mSubscriptions.
 */
package cn.gallavia.soundsea.ui.pv;

import android.text.TextUtils;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.manager.IsFavoriteManager;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.mvp.BasePresenter;
import cn.gallavia.soundsea.utils.SessionUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoFavoritePresenter extends BasePresenter<VideoFavoriteView> {

    public VideoFavoritePresenter(VideoFavoriteView pv) {
        super(pv);
    }

    public void addVideoFavorite(final Video video){
        User user = SessionUtil.getSession(App.getInstance());
        // Early failures return before showLoading, so there is no loading indicator to dismiss.
        if(user == null) {
            mView.OnVideoFavoriteResult(true, "没有登录");
            return;
        }
        final String url = UrlManager.get().getUrlByKey("video_insert_favorite");
        if (TextUtils.isEmpty(url)) {
            mView.OnVideoFavoriteResult(true, "url 为空");
            return;
        }
        mView.showLoading();
        // Delivery on the main thread lets the callbacks touch the view directly.
        Subscription subscription = NetClient.getApi().addVideoToFavorite(url,user.getSig(),video.getMid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.StringResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonProcessResult(null, e);
                    }

                    @Override
                    public void onNext(RespBody.StringResult stringResult) {
                        // The local favorite cache changes only for a non-error response, but the
                        // view is told either way.
                        if(stringResult !=null && !stringResult.isError()) {
                            IsFavoriteManager.getInstance().addToFavorite(video.getMid());
                        }
                        CommonProcessResult(stringResult,null);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Hides loading, then reports one result. A thrown error gives its message, a null response
     * gives "service error", and an error response gives its errmsg. Only a successful response
     * reports isError false, with its result text.
     */
    private void CommonProcessResult(RespBody.StringResult stringResult, Throwable e) {
        mView.dismissLoading();
        if(e !=null) {
            mView.OnVideoFavoriteResult(true, e.getMessage());
            return;
        }
        if(stringResult!= null) {
            if(stringResult.isError()) {
                mView.OnVideoFavoriteResult(true, stringResult.getErrmsg());
            }
            else {
                mView.OnVideoFavoriteResult(false, stringResult.getResult());
            }
        }
        else {
            mView.OnVideoFavoriteResult(true, "service error");
        }
    }


    /**
     * Mirrors addVideoFavorite with the delete endpoint; on success, the id is removed through
     * delShortFavorite.
     */
    public void delVideoFavorite(final Video video) {
        User user = SessionUtil.getSession(App.getInstance());
        if(user == null) {
            mView.OnVideoFavoriteResult(true, "没有登录");
            return;
        }

        final String url = UrlManager.get().getUrlByKey("video_del_favorite");
        if (TextUtils.isEmpty(url)) {
            mView.OnVideoFavoriteResult(true, "url 为空");
            return;
        }
        mView.showLoading();
        Subscription subscription = NetClient.getApi().delVideoFromFavorite(url,user.getSig(),video.getMid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.StringResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonProcessResult(null, e);
                    }

                    @Override
                    public void onNext(RespBody.StringResult stringResult) {
                        if(stringResult !=null && !stringResult.isError()) {
                            IsFavoriteManager.getInstance().delShortFavorite(video.getMid());
                        }
                        CommonProcessResult(stringResult,null);
                    }
                });
        mSubscriptions.add(subscription);
    }


    /**
     * Delegates to IsFavoriteManager with mSubscriptions. A failed query reports false to the view
     * and drops the error message.
     */
    public void isFavorite(Video video) {
        IsFavoriteManager.getInstance().isFavorite(App.getInstance(), video, mSubscriptions, new IsFavoriteManager.OnIsFavoriteListener() {
            @Override
            public void onIsFavorite(boolean isFavorite) {
                if (mView != null) {
                    mView.IsVideoFavorite(isFavorite);
                }
            }

            @Override
            public void onQueryFail(String errorMsg) {
                if (mView != null) {
                    mView.IsVideoFavorite(false);
                }
            }
        });
    }
}
