/*
 * Lists recently watched videos, reloaded through RecentVideoPresenter on every resume and shown
 * without paging. A tap opens the video's comment screen. A long press, after confirmation, asks
 * the presenter to delete the entry and removes its row at once. songList is handed to the adapter
 * and refilled by updateVideoList.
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

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;
import cn.gallavia.soundsea.ui.pv.VideoListView;

import java.util.ArrayList;
import java.util.List;

public class RecentVideoActivity extends BaseSwipeBackActivity implements VideoListView, RecentVideoView {

    @BindView(R.id.main_rv)
    RecyclerView mainRv;
    @BindView(R.id.title_tv)
    TextView mTitle;
    SimpleVideoListAdapter mAdapter;
    RecentVideoPresenter mPresenter;
    private List<Video> songList = new ArrayList<Video>();

    @Override
    public int getContentView() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.recent_watch);

        mPresenter = new RecentVideoPresenter(this);
        mAdapter = new SimpleVideoListAdapter(songList);
        mAdapter.setOnClickListener(new SimpleVideoListAdapter.OnClickListener() {
            private boolean checkSong(Video song) {
                // Null videos and videos with an empty mid are ignored by both tap and long press.
                return !(song == null || TextUtils.isEmpty(song.getMid()));
            }
            @Override
            public void onClick(Video song, View v) {
                if (checkSong(song)) {
                    VideoCommentActivity.open(getActivity(), song);
                }
            }

            // Returns true only when the confirm dialog was shown, which consumes the long press.
            @Override
            public boolean onLongClick(final int position, final Video song, View v) {
                if (checkSong(song)) {
                    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string
                            .common_tips_dialog_title)).setMessage(getString(R.string.del_tips)).setPositiveButton(R
                            .string.ok, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row goes at once, and nothing waits on the presenter's delete.
                            mPresenter.deleteRecentVideo(song);
                            mAdapter.notifyItemRemoved(position);
                            songList.remove(song);
                            // The song is removed by object, then the rows from position to the
                            // end are rebound, since each has moved up one place.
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the list each time the screen returns to the front.
        mPresenter.getRecentVideoList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public void updateVideoList(List<Video> videoList,boolean hasMore) {
        // This screen has no load-more, so hasMore is not read. For example, three videos with one
        // empty mid give two rows.
        songList.clear();
        for (Video video : videoList) {
            // Entries with an empty mid are dropped here, as clicks check mid too.
            if (TextUtils.isEmpty(video.getMid())) {
                continue;
            }
            songList.add(video);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void moreVideoList(List<Video> videos, boolean hasMore, int page) {

    }

    @Override
    public void dismissLoading() {

    }
}
