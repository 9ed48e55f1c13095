/*
 * Pages through the songs of one class for a SleepItemView. refreshSongListByClassId requests page
 * one; when caching is on and nothing has loaded yet, it first shows the cached first page.
 * moreSongListByClassId requests the page after the last one received. Each request runs on a new
 * thread and answers on the main thread. Its result goes into resultList, which drives both
 * hasMoreData and the next page number. Page one replaces the view's list and, with caching on, is
 * saved under a key built from the class id; later pages are appended.
 */
package cn.gallavia.soundsea.ui.sleep;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.mvp.BasePresenter;

import com.gallavia.base.utils.CacheUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SleepItemPresenter extends BasePresenter<SleepItemView> {


    /**
     * Last page result from the network; while it is null, hasMoreData answers true and
     * moreSongListByClassId starts over with page one.
     */
    private RespBody.SongListResp.Result resultList;
    /**
     * When true, page one is read from and written to CacheUtil.
     */
    private boolean cache=false;

    public SleepItemPresenter(SleepItemView sleepItemView) {
        super(sleepItemView);
    }

    public SleepItemPresenter(SleepItemView sleepItemView,boolean useCache) {
        super(sleepItemView);
        cache = useCache;
    }

    /**
     * 是否还有更多数据
     */
    public boolean hasMoreData() {
        if (resultList != null) {
            return resultList.hasNextPage();
        }
        // With nothing loaded yet it answers true, so the first load-more goes ahead and falls
        // back to a refresh.
        return true;
    }

    /**
     * 加载更多歌曲列表数据
     */
    public boolean moreSongListByClassId(String classId) {

        // No page yet, so page one is loaded instead; the return value is true whenever a request
        // was started.
        if (resultList == null) {
            refreshSongListByClassId(classId);
            return true;
        }

        if (resultList.hasNextPage()) {
            // getPage_next comes from the response, so paging follows the server's numbering
            // rather than a local count.
            getSongListByClassIdFromNet(classId, resultList.getPage_next());
            return true;
        }
        return false;
    }


    /**
     * 刷新歌曲列表
     */
    public void refreshSongListByClassId(String classId) {
        if (mView != null) {
            mView.showLoading();
        }
        if (cache) {
            // The cache is read only before the first network result arrives, so a later refresh
            // does not put old data over current data.
            if (resultList == null) {
                getSongListByClassIdFromCache(classId);
            }
        }
        // The network request always follows, even when the cache filled the view; its page-one
        // result then replaces the list.
        getSongListByClassIdFromNet(classId, 1);
    }

    /**
     * 从网络获取歌曲列表
     */
    private void getSongListByClassIdFromNet(final String classId, final int page) {
        String url = UrlManager.get().getUrlByKey("song_songlist");

        Subscription subscription = NetClient.getApi().getSongListByClassId(url, classId, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.SongListResp>() {
                    @Override
                    public void onCompleted() {
                        onRequestEnd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRequestEnd();
                    }

                    @Override
                    public void onNext(RespBody.SongListResp songListResp) {
                        // Loading ends on the first onNext, before the data is handled;
                        // onCompleted or onError call dismissLoading again.
                        onRequestEnd();

                        if (songListResp != null) {
                            RespBody.SongListResp.Result result = songListResp.getResult();
                            if (result != null) {
                                // Stored before the view check, so the paging state advances even
                                // when the view is gone.
                                resultList = result;
                                if (cache) {
                                    if (page == 1) {
                                        // Only page one is cached, under the same key
                                        // getSongListByClassIdFromCache reads; for example, class
                                        // 12 uses SL_SLEEP_SONGS_HEAD_12.
                                        String key = "SL_SLEEP_SONGS_HEAD_" + classId;
                                        CacheUtil.putCache(App.getInstance(), songListResp, key);
                                    }
                                }
                                if (mView != null) {
                                    // Page one replaces the list; any other page is appended to
                                    // it.
                                    if (page == 1) {
                                        mView.updateSongList(result.getData(),result.hasNextPage());
                                    } else {
                                        mView.moreSongList(result.getData(),result.hasNextPage());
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
     * 从本地缓存获取歌曲列表
     */
    public void getSongListByClassIdFromCache(String classId) {

        String key = "SL_SLEEP_SONGS_HEAD_" + classId;
        RespBody.SongListResp songListResp = CacheUtil.getCache(App.getInstance(), key, RespBody.SongListResp.class);
        // Cached data is shown but not kept in resultList, so paging still waits for the network
        // copy of page one.
        if (songListResp != null && songListResp.getResult() != null) {
            RespBody.SongListResp.Result result = songListResp.getResult();
            if (mView != null) {
                mView.updateSongList(result.getData(),result.hasNextPage());
            }
        }
    }


}
