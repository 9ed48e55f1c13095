/*
 * Shows the liked items in a four-column grid inside the keyboard, led by one "add" cell of type
 * TYPE_EMPTY, with data taken from LikeAndHistoryHelper. The page refreshes when it becomes
 * visible, on resume, and once its views are set up. A non-null tv_empty serves as the sign that
 * views are bound. The settings icon opens DJResLikeEditActivity.
 */
package cn.gallavia.soundsea.keyboard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.ResMetaInfo;
import cn.gallavia.soundsea.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LikeFragment extends BaseFragment {

    @BindView(R.id.rv_like_container)
    RecyclerView rv_like_container;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    private List<ResMetaInfo> reslist = new ArrayList<>();
    private DJGifAndPicAdapter adapter;

    /**
     * Handed to the adapter; when null after a restore it is taken from the parent fragment.
     */
    private KeyboardListener listener;

    /**
     * For the system, which creates the page again when it restores the keyboard.
     */
    public LikeFragment() {
    }

    /**
     * Used when the keyboard creates the page with its listener.
     */
    public LikeFragment(KeyboardListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.iv_res_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_res_setting:
                DJResLikeEditActivity.open(getActivity());
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (tv_empty != null) {
                refreshData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tv_empty != null) refreshData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A page that the system restored has no listener: the keyboard that holds it is one.
        if (listener == null) listener = (KeyboardListener) getParentFragment();

        rv_like_container.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_like_container.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        rv_like_container.setItemAnimator(itemAnimator);
        // The adapter holds reslist itself, so refreshData changes that list in place and then
        // only needs notifyDataSetChanged.
        adapter = new DJGifAndPicAdapter(reslist, listener, DJGifAndPicAdapter.GifAndPicViewHolder.TYPE_NORMAL);
        rv_like_container.setAdapter(adapter);

        refreshData();
    }

    public void refreshData() {
        // Rebuilt on every call: the add cell first, then all likes in stored order.
        reslist.clear();
        reslist.add(new ResMetaInfo(ResMetaInfo.TYPE_EMPTY,"add"));
        reslist.addAll(LikeAndHistoryHelper.getInstance().getLikeList());
        // Before views are bound only the data is updated; onActivityCreated calls this again once
        // the adapter exists.
        if (tv_empty == null) return;

        if (reslist.size() > 0) {
            tv_empty.setVisibility(View.INVISIBLE);
            rv_like_container.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            rv_like_container.setVisibility(View.INVISIBLE);
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.dj_fragment_like;
    }
}
