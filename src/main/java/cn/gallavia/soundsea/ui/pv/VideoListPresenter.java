/*
 * Requests one page of the signed-in user's favorite videos and hands the result to the view.
 * getFavoriteList builds the request from the session signature and endpoint. processObservable
 * subscribes on a new thread, delivers on the main thread, hides loading and chooses replace or
 * append by page number. Without a session, nothing is requested.
 */
package cn.gallavia.soundsea.ui.pv;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.mvp.BasePresenter;
import cn.gallavia.soundsea.utils.SessionUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoListPresenter extends BasePresenter<VideoListView> {

    public VideoListPresenter(VideoListView pv) {
        super(pv);
    }

    /**
     * Page 1 replaces the list. Any other page is appended through moreVideoList with the page the
     * server says comes next.
     */
    private void processObservable(Observable<RespBody.VideoListResp> observable,final int page){
        // A null request returns before subscribing, so loading is not dismissed here.
        if(observable == null )return;
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.VideoListResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onRequestEnd();
                    }

                    @Override
                    public void onNext(RespBody.VideoListResp listResp) {
                        // Loading is hidden before the result is checked, so it also goes away for
                        // a null response or result.
                        onRequestEnd();
                        if(listResp!=null) {
                            RespBody.VideoListResp.Result result = listResp.getResult();
                            if(result != null && mView != null) {
                                if(page ==1)
                                    mView.updateVideoList(result.getData(),result.hasNextPage());
                                else
                                    mView.moreVideoList(result.getData(),result.hasNextPage(),result.getPage_next());
                            }
                        }
                    }

                    private void onRequestEnd() {
                        if(mView !=null)
                            mView.dismissLoading();
                    }
                });
    }

    public void getFavoriteList(int page) {
        User user = SessionUtil.getSession(App.getInstance());
        // No session returns silently, with no callback to the view.
        if(user == null) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("video_favorite_detail");
        // page goes both into the request and to processObservable, which uses it to choose
        // replace or append.
        Observable<RespBody.VideoListResp> observable = NetClient.getApi().queryVideoFavoriteList(url,user.getSig(),page);
        processObservable(observable,page);
    }
}
