/*
 * Shows one class of songs in a three-column grid with pull-to-refresh and load-more, driven by
 * SleepItemPresenter. The class id and cache flag come from the arguments written by newInstance.
 * The presenter is created with the view in onCreateView and told to finish in onDestroyView.
 * onActivityCreated wires the adapter, click and refresh listeners, then asks for page one. The
 * presenter answers through updateSongList, which replaces songList, and moreSongList, which
 * appends to it; the adapter reads that same list, so both end with notifyDataSetChanged.
 */
package cn.gallavia.soundsea.ui.sleep;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.ui.base.BaseFragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 催眠歌曲二级页面
 */
public class SleepItemFragment extends BaseFragment implements SleepItemView {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.main_rv)
    RecyclerView mainRv;

    private String mClassId;
    private static final String PARAM_CLASSID = "class_id";
    private static final String PARAM_USE_CACHE = "use_cache";
    private SleepItemAdapter mAdapter;
    private List<Song> songList = new ArrayList<>();
    private SleepItemPresenter mPresenter;
    private boolean useCache;


    /**
     * Values go into the arguments Bundle so they survive the fragment being recreated; onCreate
     * reads them back.
     */
    public static SleepItemFragment newInstance(String classId,boolean useCache) {
        SleepItemFragment fragment = new SleepItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CLASSID, classId);
        bundle.putBoolean(PARAM_USE_CACHE,useCache);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.frg_sleep_item;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mClassId = getArguments().getString(PARAM_CLASSID);
            // A missing flag defaults to false, so no cache is read or written.
            useCache = getArguments().getBoolean(PARAM_USE_CACHE,false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Created with each new view, so a recreated view gets a presenter with no paging state.
        mPresenter = new SleepItemPresenter(this,useCache);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            // Paired with the creation in onCreateView; the null check covers a view torn down
            // before any presenter was made.
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter holds songList itself, so the update methods below change what is shown by
        // changing this list.
        mAdapter = new SleepItemAdapter(songList);
        mainRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mainRv.setHasFixedSize(true);
        mainRv.setAdapter(mAdapter);

        mAdapter.setOnClickListener(song -> {
            // Songs without a mid are ignored; otherwise the whole current list is queued, and
            // playback starts at the tapped song's index as found by indexOf.
            if (song == null || TextUtils.isEmpty(song.getMid())) return;
            AudioPlayer.getInstance().addAndPlayList(songList, songList.indexOf(song));

        });


        refreshLayout.setOnLoadMoreListener(layout -> {
            // With no further page, the load-more spinner is stopped and auto load-more is turned
            // off, so reaching the end no longer triggers it.
            if (mPresenter.hasMoreData()) {
                mPresenter.moreSongListByClassId(mClassId);
            } else {
                layout.finishLoadMore();
                layout.setEnableAutoLoadMore(false);
            }
        });
        refreshLayout.setOnRefreshListener(layout -> mPresenter.refreshSongListByClassId(mClassId));
        // First load of page one; with the cache flag set, the presenter may show cached songs
        // before the network answers.
        mPresenter.refreshSongListByClassId(mClassId);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {
        // Ends both indicators, because one callback serves refresh and load-more alike.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void updateSongList(List<Song> songs, boolean hasNextPage) {
        songList.clear();
        songList.addAll(songs);
        mAdapter.notifyDataSetChanged();
        // Load-more stays enabled only while the response reports a next page.
        refreshLayout.setEnableLoadMore(hasNextPage);
    }

    @Override
    public void moreSongList(List<Song> songs, boolean hasMore) {
        songList.addAll(songs);
        mAdapter.notifyDataSetChanged();
        refreshLayout.setEnableLoadMore(hasMore);
    }
}
