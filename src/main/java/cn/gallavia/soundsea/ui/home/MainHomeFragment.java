/*
 * Shows the home feed: a pull-to-refresh list of sections drawn by HomeItemAdapter, filled from a
 * cached response and then from the network. onActivityCreated sets up the list and the adapter
 * before the first fetch, because both fetch paths notify the adapter. The fragment's list field
 * is the same object the adapter reads, so each load clears and refills it in place. The last
 * accepted response is held in resp, and its timestamp goes with the next request. Adapter clicks
 * open the audio list, video list or video comment screens.
 */
package cn.gallavia.soundsea.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.HomeDataItem;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.BaseFragment;
import cn.gallavia.soundsea.ui.sleep.SleepListActivity;
import cn.gallavia.soundsea.ui.video.VideoCommentActivity;
import cn.gallavia.soundsea.ui.video.VideoListActivity;
import cn.gallavia.soundsea.utils.SessionUtil;

import com.gallavia.base.utils.CacheUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainHomeFragment extends BaseFragment implements HomeItemAdapter.HomeListener {

    @BindView(R.id.main_rv)
    RecyclerView mainRv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private HomeItemAdapter adapter;
    private List<HomeDataItem> list = new ArrayList<>();
    /**
     * Last accepted response, from cache or network. It is null until one arrives, which makes
     * getHomeData read the cache first.
     */
    private RespBody.HomeDataListResp resp;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new HomeItemAdapter(list, this);
        mainRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mainRv.setHasFixedSize(true);
        mainRv.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getHomeData();
            }
        });

        getHomeData();
    }

    private void getHomeData() {
        // On the first call a cached copy, if any, fills the list at once while the request is in
        // flight.
        if (resp == null) {
            getHomeCache();
        }
        String url = UrlManager.get().getUrlByKey("song_home_page");
        User session = SessionUtil.getSession(App.getInstance());
        String sig = session == null ? "" : session.getSig();
        // Sends the stored response's ts, or 0 when there is none, so a first launch without cache
        // sends 0. The request runs on a new thread, and results arrive on the main thread.
        Subscription subscription = NetClient.getApi().getHomeData(url, sig, resp == null ? 0L : resp.getTs())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.HomeDataListResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onNext(RespBody.HomeDataListResp resp) {
                        // Only a non-empty result replaces the stored response, the cache and the
                        // shown list; otherwise the page keeps what it had.
                        if (null != resp && null != resp.getResult() && resp.getResult().size() > 0) {
                            MainHomeFragment.this.resp = resp;
                            CacheUtil.putCache(App.getInstance(), resp, "SL_HOME_DATA");
                            list.clear();
                            list.addAll(resp.getResult());
                            adapter.notifyDataSetChanged();
                        }
                        // The refresh and load-more indicators stop whether or not the data
                        // changed, as they also do on error.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
        mSubscriptions.add(subscription);
    }

    public void getHomeCache() {
        RespBody.HomeDataListResp resp = CacheUtil.getCache(App.getInstance(), "SL_HOME_DATA", RespBody.HomeDataListResp.class);
        // Unlike the network path, a cached result that is empty but not null is still accepted
        // and empties the list.
        if (null != resp && null != resp.getResult()) {
            MainHomeFragment.this.resp = resp;
            list.clear();
            list.addAll(resp.getResult());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.frg_main_home;
    }

    public static MainHomeFragment newInstance() {
        // The arguments bundle is empty; nothing is passed in.
        MainHomeFragment fragment = new MainHomeFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAudioAllClick(HomeDataItem item) {
        SleepListActivity.open(getActivity(), SleepListActivity.class, item);
    }

    @Override
    public void onVideoAllClick(HomeDataItem item) {
        VideoListActivity.open(getActivity(), VideoListActivity.class, item);
    }

    @Override
    public void onVideoItemClick(Video video, View view) {
        // Skips opening the comment screen when there is no activity, when the activity is
        // finishing, and for videos with an empty mid.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (!TextUtils.isEmpty(video.getMid())) {
                VideoCommentActivity.open(getActivity(), video);
            }
        }
    }
}
