/*
 * Loads the tab classes for a home data item and hands them to the view, first from a local cache
 * and then from the network. getTabClass reads the cache synchronously, then subscribes to a
 * request for the item's class URL. That request runs on a new thread and delivers on the Android
 * main thread. Both paths share mTabClassResult: the cache read fills it, and a network result is
 * dropped when its ts equals the stored one. Any newer network result overwrites the cache entry
 * under a fixed key and rebuilds the pages.
 */
package cn.gallavia.soundsea.ui.sleep;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.bean.HomeDataItem;
import cn.gallavia.soundsea.bean.TableClass;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.mvp.BasePresenter;

import com.gallavia.base.utils.CacheUtil;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class MainSleepPresenter extends BasePresenter<MainSleepView> {

    private HomeDataItem dataItem;
    /**
     * Last result shown or cached; its ts is compared with each network response to decide whether
     * the pages must be rebuilt.
     */
    private RespBody.TabClassResultList mTabClassResult;


    public MainSleepPresenter(MainSleepView mainSleepView, HomeDataItem dataItem) {
        super(mainSleepView);
        this.dataItem = dataItem;
    }

    /**
     * Order matters: the local read runs first so mTabClassResult already holds the cached ts when
     * the network response arrives and is compared with it.
     */
    public void getTabClass() {
        getTabClassFromLocal();
        getTabClassFromWeb();
    }

    private void getTabClassFromWeb() {
        Subscription subscription = NetClient.getApi().getTableClassList(dataItem.getClass_url(), "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.TabClassResultList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespBody.TabClassResultList tabClassResultList) {

                        // A null response or null result list changes nothing: the cache, the
                        // stored result and the view all stay as they were.
                        if (tabClassResultList != null && tabClassResultList.getResult() != null) {
                            // 如果本地有数据且并不比本地必远新，那就直接返回吧
                            if (mTabClassResult != null && mTabClassResult.getTs() == tabClassResultList.getTs()) {
                                return;
                            }

                            // 缓存参数并记录起来
                            CacheUtil.putCache(App.getInstance(), tabClassResultList, "SL_MAIN_SLEEP_TABLE_CLASSES");
                            // Stored after caching, so a later getTabClass call skips the local
                            // read and compares new responses with this ts.
                            mTabClassResult = tabClassResultList;
                            List<TableClass> list = tabClassResultList.getResult();

                            // When mView is null the result is still cached and kept; only the
                            // page setup is skipped.
                            if (mView != null) {
                                mView.initPageAdapter(list);
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void getTabClassFromLocal() {
        // Returns at once when a result is already held, so repeat calls do not replace newer
        // network data with the cached copy.
        if (mTabClassResult != null) return;
        RespBody.TabClassResultList tabClassCache = CacheUtil.getCache(App.getInstance(), "SL_MAIN_SLEEP_TABLE_CLASSES", RespBody.TabClassResultList.class);
        // Assigned even when the cache holds no usable list, so whatever ts it carries still takes
        // part in the network comparison.
        mTabClassResult = tabClassCache;
        if (tabClassCache != null && tabClassCache.getResult() != null) {
            List<TableClass> list = mTabClassResult.getResult();
            if (mView != null) {
                mView.initPageAdapter(list);
            }
        }
    }
}
