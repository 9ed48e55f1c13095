/*
 * Shows one sound class as a four-column grid with pull-to-refresh and load-more, backed by a
 * SoundsItemPresenter that fetches pages. The class id and the cache flag arrive in the arguments
 * bundle. The presenter is built with each new view and told onDestroy when that view goes. Once
 * the activity exists, the grid is set up and given its first refresh. The presenter calls back
 * through updateSongList for a first page and moreSongList for later ones; both edit the one
 * songList instance the adapter was given.
 */
package cn.gallavia.soundsea.ui.customsounds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.staticobjs.StaticObjects;
import cn.gallavia.soundsea.ui.base.BaseFragment;

import com.gallavia.base.utils.ClickUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SoundsItemFragment extends BaseFragment implements SoundsItemView {
    private static final String PARAM_CLASSID = "class_id";
    private static final String PARAM_USE_CACHE = "use_cache";
    /**
     * Shared with the adapter, so it is only cleared and refilled, never replaced.
     */
    private List<Song> songList = new ArrayList<>();
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.main_rv)
    RecyclerView mainRv;
    private String mClassId;
    private SoundsItemPresenter mPresenter;
    private SoundsItemAdapter mAdapter;
    /**
     * When true, a cached first page is shown before the network one, and it may pick songs for an
     * empty player.
     */
    private boolean useCache;


    public SoundsItemFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param classId  id of the sound class to show.
     * @param useCache whether cached songs are shown first.
     * @return A new instance of fragment SoundsItemFragment.
     */
    public static SoundsItemFragment newInstance(String classId, boolean useCache) {
        SoundsItemFragment fragment = new SoundsItemFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_CLASSID, classId);
        args.putBoolean(PARAM_USE_CACHE, useCache);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mClassId = getArguments().getString(PARAM_CLASSID);
            useCache = getArguments().getBoolean(PARAM_USE_CACHE, false);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Built here rather than in onCreate, so each new view gets its own presenter, paired with
        // the onDestroy call in onDestroyView.
        mPresenter = new SoundsItemPresenter(this, useCache);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new SoundsItemAdapter(songList);
        mainRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mainRv.setHasFixedSize(true);
        mainRv.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new SoundsItemAdapter.OnClickListener() {
            @Override
            public void onClick(Song song) {
                // A tap that ClickUtils.isFastClick(300) flags is dropped and posts no event.
                if (ClickUtils.isFastClick(300)) {
                    return;
                }
                CustomSelectEvent customSelectEvent = new CustomSelectEvent(song);
                // The selection is not made here; it is announced as a CustomSelectEvent on the
                // default EventBus.
                EventBus.getDefault().post(customSelectEvent);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // hasMoreData is true before any page has arrived, so an early load-more becomes a
                // first-page fetch inside the presenter. Once the last page is known, the spinner
                // is stopped and automatic load-more is turned off.
                if (mPresenter.hasMoreData()) {
                    mPresenter.moreSongListByClassId(mClassId);
                } else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setEnableAutoLoadMore(false);
                }

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshSongListByClassId(mClassId);

            }
        });

        // First load; with useCache this shows a cached first page, if there is one, and then the
        // network one.
        mPresenter.refreshSongListByClassId(mClassId);
    }

    /**
     * Redraws every cell so the selection marks follow the player; does nothing before
     * onActivityCreated has built the adapter.
     */
    public void update() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.frg_custom_sound_item;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
        // Ends both spinners, because the presenter calls this after either kind of request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void updateSongList(List<Song> data, boolean hasMore) {
        // Replaces the contents rather than the list, so the adapter's reference stays valid.
        songList.clear();
        songList.addAll(data);
        mAdapter.notifyDataSetChanged();
        // The page's hasNextPage turns pull-up loading on or off.
        refreshLayout.setEnableLoadMore(hasMore);
        // Auto-select up to the first three songs when the player is still empty
        if (useCache && !StaticObjects.isCustomPlayerHasSong()) {
            // With useCache, a refresh can deliver a first page twice, first from the cache and
            // then from the network. The flag set on the first pass stops the second pass from
            // selecting again. With five songs, i reaches 3 after the third post and the loop
            // stops; an empty page posts nothing and leaves the flag false.
            int i = 0;
            for (Song song : data) {
                    StaticObjects.setCustomPlayerHasSong(true);
                    CustomSelectEvent customSelectEvent = new CustomSelectEvent(song);
                    EventBus.getDefault().post(customSelectEvent);

                i++;
                if (i > 2) {
                    break;
                }
            }

        }
    }

    @Override
    public void moreSongList(List<Song> data, boolean hasMore) {
        songList.addAll(data);
        mAdapter.notifyDataSetChanged();
        refreshLayout.setEnableLoadMore(hasMore);
    }
}
