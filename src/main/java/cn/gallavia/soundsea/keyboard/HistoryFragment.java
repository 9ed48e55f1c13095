/*
 * Shows the recently sent images and GIFs from LikeAndHistoryHelper in a grid with four columns,
 * with a button that clears them. refreshData reloads the list on create, on resume, when the page
 * becomes visible, and after a clear. A null tv_empty means the views are not bound yet; in that
 * case the list is refilled but nothing on screen is touched.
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

/**
 * 最近发送过的图片/GIF，可一键清空。
 */
public class HistoryFragment extends BaseFragment {

    @BindView(R.id.rv_res_container)
    RecyclerView rv_res_container;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.tv_clear)
    TextView tv_clear;

    private List<ResMetaInfo> reslist = new ArrayList<>();
    private DJGifAndPicAdapter adapter;

    private KeyboardListener listener;

    /**
     * For the system, which creates the page again when it restores the keyboard.
     */
    public HistoryFragment() {
    }

    public HistoryFragment(KeyboardListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.tv_clear})
    public void onClick(View view) {
        // Clears first and then refreshes, so the grid, the empty text and the clear button show
        // the empty state at once.
        LikeAndHistoryHelper.getInstance().clearHistory();
        refreshData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the views exist, while tv_empty is still null, so the refresh
        // is skipped then.
        if (isVisibleToUser && tv_empty != null) {
            refreshData();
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

        rv_res_container.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_res_container.setHasFixedSize(true);
        rv_res_container.setItemAnimator(new DefaultItemAnimator());
        adapter = new DJGifAndPicAdapter(reslist, listener, DJGifAndPicAdapter.GifAndPicViewHolder.TYPE_NORMAL);
        rv_res_container.setAdapter(adapter);

        refreshData();
    }

    public void refreshData() {
        // Refills the same list rather than making a new one, because the adapter holds a
        // reference to this list.
        reslist.clear();
        reslist.addAll(LikeAndHistoryHelper.getInstance().getHistoryList());
        if (tv_empty == null) return;

        tv_empty.setVisibility(reslist.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        // The clear button is hidden (GONE) when there is nothing to clear and shown again once
        // history has items.
        tv_clear.setVisibility(reslist.size() > 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getContentView() {
        return R.layout.dj_fragment_res_list;
    }
}
