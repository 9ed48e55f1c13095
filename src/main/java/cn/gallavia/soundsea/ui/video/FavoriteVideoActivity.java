/*
 * Shows the user's favorite videos in a paged list with pull-to-refresh and load-more. Two
 * presenters serve it. VideoListPresenter fills the list through updateVideoList for page one and
 * moreVideoList for later pages. VideoFavoritePresenter removes a favorite and reports the outcome
 * through OnVideoFavoriteResult. Page one is requested on every resume and on every refresh, and
 * load-more requests page_next. A tap opens the video's comment screen, and a long press offers to
 * remove it from favorites, so each change to songList is followed by an adapter notify.
 */
package cn.gallavia.soundsea.ui.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.aclibrary.utils.ToastUtils;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;
import cn.gallavia.soundsea.ui.pv.VideoFavoritePresenter;
import cn.gallavia.soundsea.ui.pv.VideoFavoriteView;
import cn.gallavia.soundsea.ui.pv.VideoListPresenter;
import cn.gallavia.soundsea.ui.pv.VideoListView;

import com.gallavia.base.utils.NetworkUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVideoActivity extends BaseSwipeBackActivity implements VideoListView, VideoFavoriteView {

    @BindView(R.id.main_rv)
    RecyclerView mainRv;
    @BindView(R.id.title_tv)
    TextView mTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    SimpleVideoListAdapter mAdapter;
    private List<Video> songList = new ArrayList<Video>();
    /**
     * Page requested by the next load-more. It stays 1 until a first page reports that more data
     * exists.
     */
    private int page_next = 1;
    private VideoFavoritePresenter mFavoritePresenter;
    private VideoListPresenter mPresenter;

    @Override
    public int getContentView() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.my_favorite);

        this.mFavoritePresenter = new VideoFavoritePresenter(this);
        mPresenter = new VideoListPresenter(this);

        mAdapter = new SimpleVideoListAdapter(songList);
        mAdapter.setOnClickListener(new SimpleVideoListAdapter.OnClickListener() {
            // A video qualifies only when it is non-null and has a non-empty mid. Tap and long
            // press both ignore any other video.
            private boolean checkSong(Video song) {

                return !(song == null || TextUtils.isEmpty(song.getMid()));
            }

            @Override
            public void onClick(Video song, View v) {
                if (checkSong(song)) {
                    VideoCommentActivity.open(getActivity(), song);
                }
            }

            // Returns true, consuming the press, only when the confirm dialog was shown. Otherwise
            // the press passes on.
            @Override
            public boolean onLongClick(final int position, final Video song, View v) {
                if (checkSong(song)) {
                    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string
                            .common_tips_dialog_title)).setMessage(getString(R.string.del_favorite_tips)).setPositiveButton(R
                            .string.ok, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // When offline, the dialog just closes after a toast, and both the row
                            // and the favorite stay.
                            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                                ToastUtils.normal(getActivity(), getString(R.string.net_error), true);
                                return;
                            }
                            // The row is taken out at once, without waiting for
                            // OnVideoFavoriteResult. A failed removal only shows an error toast
                            // and does not bring the row back.
                            mFavoritePresenter.delVideoFavorite(song);
                            mAdapter.notifyItemRemoved(position);
                            songList.remove(song);
                            // Songs are removed by object rather than by index. Every row from
                            // position to the end is then rebound, since each has moved up one
                            // place.
                            mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount() - position);
                        }
                    }).setCancelable(true).show();
                    return true;
                }

                return false;
            }
        });
        mainRv.setLayoutManager(new LinearLayoutManager(this));
        mainRv.setHasFixedSize(true);
        mainRv.setAdapter(mAdapter);

        // Pull-to-refresh always asks for page 1 again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mPresenter != null) {
                    mPresenter.getFavoriteList(1);
                }
            }
        });
        // Load-more asks for page_next, whose value is set by the last list callback.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mPresenter != null) {
                    mPresenter.getFavoriteList(page_next);
                }
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so the list is fetched again each time the screen comes
        // back to the front, for example after returning from the comment screen.
        if (mPresenter != null) {
            mPresenter.getFavoriteList(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFavoritePresenter != null) {
            mFavoritePresenter.onDestroy();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void updateVideoList(List<Video> videos, boolean hasMore) {
        // Replaces the whole list. Load-more stays on only while hasMore is true, and in that case
        // page_next resets to 2. For example, a fresh page 1 with more data makes the next
        // load-more ask for page 2. With no more data, load-more is turned off and page_next keeps
        // its old value.
        songList.clear();
        songList.addAll(videos);
        mAdapter.notifyDataSetChanged();

        refreshLayout.setEnableLoadMore(hasMore);
        if (hasMore) {
            page_next = 2;
        }
    }

    @Override
    public void moreVideoList(List<Video> videos, boolean hasMore, int page) {
        // Later pages are appended as they arrive.
        songList.addAll(videos);
        mAdapter.notifyDataSetChanged();

        // page_next takes the page value passed in, and only while more data remains. Otherwise
        // load-more is switched off.
        refreshLayout.setEnableLoadMore(hasMore);
        if (hasMore) {
            page_next = page;
        }
    }

    @Override
    public void dismissLoading() {
        // Ends both the refresh and the load-more animation, since either request may be the one
        // finishing.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

    }

    @Override
    public void IsVideoFavorite(boolean isFavorite) {

    }

    @Override
    public void OnVideoFavoriteResult(boolean isError, String msg) {
        // An error shows the presenter's message. Success shows a fixed removal toast.
        if (isError) {
            ToastUtils.error(this, msg, true);
        } else {
            ToastUtils.normal(this, getString(R.string.del_favorite_ok), false);
        }
    }
}
