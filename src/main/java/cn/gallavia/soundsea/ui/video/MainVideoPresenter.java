/*
 * Supplies the video category list to MainVideoView, first from a local cache and then from the
 * server. mTabClassResult holds the latest known result. It keeps the cache from being read more
 * than once per presenter, and it lets a server answer with the same ts be skipped. Each new
 * server result is written to the cache and pushed to the view.
 */
package cn.gallavia.soundsea.ui.video;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.bean.TableClass;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.mvp.BasePresenter;

import com.gallavia.base.utils.CacheUtil;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class MainVideoPresenter extends BasePresenter<MainVideoView> {

    private RespBody.TabClassResultList mTabClassResult;

    public MainVideoPresenter(MainVideoView mainVideoView) {
        super(mainVideoView);
    }

    public void getTabClass() {
        // The cache comes first, so tabs can appear before the network answers. The server result
        // may then replace them.
        getTabClassFromLocal();
        getTabClassFromWeb();
    }


    private void getTabClassFromWeb() {
        String url = UrlManager.get().getUrlByKey("song_video_classlist");
        // The request runs on a new thread and its result is delivered on the main thread, where
        // the view is touched. onError does nothing, so the tabs already shown remain.
        Subscription subscription = NetClient.getApi().getTableClassList(url, "1").observeOn
                (AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new
                Subscriber<RespBody.TabClassResultList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(RespBody.TabClassResultList tabClassResult) {
                if (tabClassResult == null || tabClassResult.getResult() == null) {
                    return;
                }
                // A ts equal to the held result's skips the update. For example, with cache ts 5,
                // a server ts of 5 skips the rebuild, while a server ts of 6 rewrites the cache
                // and rebuilds the pages.
                if (mTabClassResult != null && mTabClassResult.getTs() == tabClassResult.getTs()) {
                    return;
                }

                CacheUtil.putCache(App.getInstance(), tabClassResult,
                        "SL_MAIN_VIDEO_TABLE_CLASSES");

                mTabClassResult = tabClassResult;
                List<TableClass> tableClasses = tabClassResult.getResult();
                if (mView != null) {
                    mView.initPageAdapter(tableClasses);
                }
            }
        });
        mSubscriptions.add(subscription);
    }


    private void getTabClassFromLocal() {
        // Only the first call reads the cache. After that, the held result stands, whether it came
        // from the cache or the server.
        if (mTabClassResult != null) {
            return;
        }
        mTabClassResult = CacheUtil.getCache(App.getInstance(),
                "SL_MAIN_VIDEO_TABLE_CLASSES", RespBody.TabClassResultList.class);

        if (mTabClassResult != null && mTabClassResult.getResult() != null) {
            List<TableClass> categories = mTabClassResult.getResult();
            if (mView != null) {
                mView.initPageAdapter(categories);
            }
        }
    }
}
