/*
 * Loads pages of songs for one sound class and hands them to a SoundsItemView. A refresh asks for
 * page 1, and first shows a cached copy of page 1 when caching is on and nothing has been loaded
 * yet; load-more asks for the page after the latest result. Network replies are handled on the
 * Android main thread and kept as the latest result, so later calls know the next page; for page 1
 * with caching on, they are also saved to the cache. Each subscription is added to mSubscriptions
 * from BasePresenter.
 */
package cn.gallavia.soundsea.ui.customsounds;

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

class SoundsItemPresenter extends BasePresenter<SoundsItemView> {
    /**
     * Latest page from the network; null until the first reply, and never set from the cache.
     */
    private RespBody.SongListResp.Result resultList;
    private boolean cache = false;

    public SoundsItemPresenter(SoundsItemView iv) {
        super(iv);
    }

    public SoundsItemPresenter(SoundsItemView iv, boolean useCache) {
        super(iv);
        cache = useCache;
    }


    public boolean hasMoreData() {
        if (resultList != null) {
            return resultList.hasNextPage();
        } else {
            // Before any reply the answer is true, so load-more is still offered.
            return true;
        }
    }

    public boolean moreSongListByClassId(String classId) {
        if (resultList == null) {
            // No page is known yet, so start from the first one.
            refreshSongListByClassId(classId);
            return true;
        }

        if (resultList.hasNextPage()) {
            getSongListByClassIdFromNet(classId, resultList.getPage_next());
            return true;
        }
        return false;
    }

    public void refreshSongListByClassId(final String classId) {
        if (mView != null) {
            mView.showLoading();
        }

        // The cache is read only before the first network result, so a later pull-to-refresh goes
        // straight to the network.
        if (cache && resultList == null) {
            getSongListByClassIdFromCache(classId);
        }
        getSongListByClassIdFromNet(classId, 1);
    }

    private void getSongListByClassIdFromNet(final String classId, final int page) {
        String urlByKey = UrlManager.get().getUrlByKey("song_made_songlist");
        Subscription subscribe = NetClient.getApi()
                .getSongListByClassId(urlByKey, classId, page).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.SongListResp>() {
                    @Override
                    public void onCompleted() {
                        onRequestEnd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only stops the spinners; resultList and the shown list
                        // stay as they were.
                        onRequestEnd();
                    }

                    @Override
                    public void onNext(RespBody.SongListResp resp) {
                        onRequestEnd();
                        if (resp != null) {
                            RespBody.SongListResp.Result result = resp.getResult();
                            if (result != null) {
                                resultList = result;
                                // Only first pages are cached, under the same key that
                                // getSongListByClassIdFromCache reads; for class id 12 the key is
                                // SL_CUSTOM_SONGS_HEAD_12.
                                if (cache && page == 1) {
                                    String cacheKey = "SL_CUSTOM_SONGS_HEAD_" + classId;
                                    CacheUtil.putCache(App.getInstance(), resp, cacheKey);
                                }

                                if (mView != null) {
                                    // Page 1 replaces the shown list, and any other page is
                                    // appended.
                                    if (page == 1) {
                                        mView.updateSongList(result.getData(), result.hasNextPage());
                                    } else {
                                        mView.moreSongList(result.getData(), result.hasNextPage());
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
        mSubscriptions.add(subscribe);
    }


    public void getSongListByClassIdFromCache(final String classId) {
        String cacheKey = "SL_CUSTOM_SONGS_HEAD_" + classId;
        RespBody.SongListResp songListResp =
                CacheUtil.getCache(App.getInstance(), cacheKey, RespBody.SongListResp.class);
        // A missing cache entry, or one without a result, leaves the view untouched.
        if (songListResp == null || songListResp.getResult() == null) {
            return;
        }
        RespBody.SongListResp.Result result = songListResp.getResult();
        if (mView != null) {
            mView.updateSongList(result.getData(), result.hasNextPage());
        }
    }


}
