/*
 * Loads paged video lists and pushes them to a VideoItemFragmentView. An id starting with "uid_"
 * loads a user's videos; any other id loads a class's videos. refreshSongListByClassId shows
 * loading, may show a cached first page, then requests page 1. moreSongListByClassId asks for the
 * page after the last one received. The last Result received is shared state that decides whether
 * more pages exist. With cache on, each page-1 response is stored under a key built from the id,
 * and the cache read uses the same key.
 */
package cn.gallavia.soundsea.ui.video;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.mvp.BasePresenter;

import com.gallavia.base.utils.CacheUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoItemFragmentPresenter extends BasePresenter<VideoItemFragmentView> {

    /**
     * Holds the latest non-null Result from the network. It stays null until the first one
     * arrives, and hasMoreData treats null as more data pending.
     */
    private RespBody.VideoListResp.Result resultList;
    /**
     * When true, page-1 responses are stored, and the first refresh shows the stored page before
     * the network answers.
     */
    private boolean cache = false;

    public VideoItemFragmentPresenter(VideoItemFragmentView view) {
        super(view);
    }

    public VideoItemFragmentPresenter(VideoItemFragmentView view, boolean cache) {
        super(view);
        this.cache = cache;
    }

    /**
     * Returns true before any response, so the first load is always allowed.
     */
    public boolean hasMoreData() {
        if (resultList != null) {
            return resultList.hasNextPage();
        } else {
            return true;
        }
    }

    /**
     * Returns true when a request was started. With nothing loaded yet it does a full refresh;
     * otherwise it asks for the next page. It returns false once the last result reports no next
     * page.
     */
    public boolean moreSongListByClassId(String classId) {
        boolean hasMore = false;
        if (resultList == null) {
            refreshSongListByClassId(classId);

            hasMore = true;
        } else if (resultList.hasNextPage()) {
            getSongListByClassIdFromNet(classId, resultList.getPage_next());
            hasMore = true;
        }
        return hasMore;
    }

    public void refreshSongListByClassId(String classId) {
        if (mView != null) {
            mView.showLoading();
        }

        // 默认检查头的缓存
        if (cache && resultList == null) {
            getSongListByClassIdFromCache(classId);
        }
        getSongListByClassIdFromNet(classId, 1);
    }

    private void getSongListByClassIdFromNet(final String classId, final int page) {
        Observable<RespBody.VideoListResp> observable;
        // For example, "uid_42" becomes user id "42" via substring(4) and goes to the user list
        // endpoint. Other ids go to the class list endpoint.
        if (classId.startsWith("uid_")) {
            String url = UrlManager.get().getUrlByKey("user_mv_list");
            String userId = classId.substring(4);
            observable = NetClient.getApi().getVideoListByUserId(url, userId, page);
        } else {
            String url = UrlManager.get().getUrlByKey("song_videolist");
            observable = NetClient.getApi().getVideoListByClassId(url, classId, page);
        }
        // The request runs on a new thread, and callbacks come back on the main thread, so view
        // calls happen on the UI thread.
        Subscription subscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.VideoListResp>() {
                    @Override
                    public void onCompleted() {
                        onRequestEnd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRequestEnd();
                    }

                    @Override
                    public void onNext(RespBody.VideoListResp resp) {
                        // Loading is dismissed on every callback; on error, dismissing it is the
                        // only effect.
                        onRequestEnd();
                        if (resp != null) {
                            RespBody.VideoListResp.Result result = resp.getResult();
                            if (result != null) {
                                // Page-1 responses also replace resultList, so a refresh restarts
                                // paging from the new result.
                                resultList = result;
                                if (cache && page == 1) {
                                    // 默认缓存头
                                    String cacheKey = "SL_VIDEO_SONGS_HEAD_" + classId;
                                    CacheUtil.putCache(App.getInstance(), resp, cacheKey);
                                }

                                if (mView != null) {
                                    // Page 1 replaces the shown list; later pages are appended
                                    // through moreVideoList.
                                    if (page == 1) {
                                        mView.updateVideoList(result.getData(), result.hasNextPage());
                                    } else {
                                        mView.moreVideoList(result.getData(), result.hasNextPage());
                                    }
                                }
                            }
                        }
                    }

                    private void onRequestEnd() {
                        if (mView != null) {
                            mView.dismissLoading();
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * Reads the key written for page 1 and does nothing on a miss or an empty result. The local
     * variable named cache hides the field of the same name.
     */
    public void getSongListByClassIdFromCache(final String classId) {
        String cacheKey = "SL_VIDEO_SONGS_HEAD_" + classId;
        RespBody.VideoListResp cache = CacheUtil.getCache(App.getInstance(), cacheKey, RespBody.VideoListResp.class);
        if (cache != null && cache.getResult() != null) {
            RespBody.VideoListResp.Result result = cache.getResult();
            if (mView != null) {
                mView.updateVideoList(result.getData(), result.hasNextPage());
            }
        }
    }
}
