/*
 * Shows the videos of one class id in a two-column grid with pull-to-refresh and load-more, and
 * opens the comment screen for a tapped video. The presenter does the loading and calls back
 * updateVideoList, moreVideoList and dismissLoading. This fragment owns the list, and the adapter
 * reads the same list object. Order matters: the presenter is made in onCreateView, while the
 * adapter and the first refresh come in onActivityCreated.
 */
package cn.gallavia.soundsea.ui.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.ui.base.BaseFragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频分类列表页
 */
public class VideoItemFragment extends BaseFragment implements VideoItemFragmentView {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String PARAM_CLASSID = "class_id";
    private static final String PARAM_USE_CACHE = "use_cache";

    @BindView(R.id.main_rv)
    RecyclerView mainRv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private String mClassId;
    private boolean useCache;
    private List<Video> songList = new ArrayList<>();
    private VideoItemFragmentPresenter mPresenter;
    private VideoItemAdapter mAdapter;

    public static VideoItemFragment newInstance(String classId, boolean useCache) {
        VideoItemFragment fragment = new VideoItemFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_CLASSID, classId);
        args.putBoolean(PARAM_USE_CACHE, useCache);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mClassId stays null and useCache stays false, and the null id is
        // still passed to the presenter.
        if (getArguments() != null) {
            mClassId = getArguments().getString(PARAM_CLASSID);
            useCache = getArguments().getBoolean(PARAM_USE_CACHE, false);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // A new presenter is made for each view, matching the onDestroy call in onDestroyView.
        mPresenter = new VideoItemFragmentPresenter(this, useCache);
        return root;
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
        mAdapter = new VideoItemAdapter(songList);
        // Two columns, matching the adapter's cover width of half the screen minus gaps.
        mainRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mainRv.setHasFixedSize(true);
        mainRv.setAdapter(mAdapter);

        mAdapter.setOnClickListener(new VideoItemAdapter.OnClickListener() {
            @Override
            public void onClick(Video item, View cover) {
                // Videos with a null or empty mid are ignored rather than opened.
                if (item != null && !TextUtils.isEmpty(item.getMid())) {
                    VideoCommentActivity.open(getActivity(), item);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When the presenter reports no more data, the pending load-more ends at once and
                // auto load-more is switched off, so scrolling does not trigger it again.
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
        // The first load runs as soon as the list is ready, without waiting for a pull.
        mPresenter.refreshSongListByClassId(mClassId);
    }

    @Override
    public int getContentView() {
        return R.layout.frg_sleep_item;
    }


    @Override
    public void updateVideoList(List<Video> list, boolean hasMore) {
        // Refresh results replace the list in place. The adapter keeps the same list object, so
        // clearing and refilling it is what the adapter sees.
        songList.clear();
        songList.addAll(list);
        mAdapter.notifyDataSetChanged();
        refreshLayout.setEnableLoadMore(hasMore);
    }

    @Override
    public void moreVideoList(List<Video> list, boolean hasMore) {
        // Load-more results are appended after the current items.
        songList.addAll(list);
        mAdapter.notifyDataSetChanged();
        refreshLayout.setEnableLoadMore(hasMore);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {
        // Ends both indicators, since the same callback follows either a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
