/*
 * Shows the liked resources from LikeAndHistoryHelper in a four-column grid, using a
 * DJGifAndPicAdapter in edit mode. A tap comes back through KeyboardListener.onResMetaInfoSelect
 * and toggles isSelect on the shared ResMetaInfo object. Moving to the top and deleting both pass
 * the selected items to the helper and then rebuild the local copy from the helper's list. Because
 * the selection flags sit on the helper's own objects, onCreate clears them first.
 */
package cn.gallavia.soundsea.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.ResMetaInfo;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑收藏的表情：点选若干项后置顶或删除。
 */
public class DJResLikeEditActivity extends BaseSwipeBackActivity implements KeyboardListener {

    @BindView(R.id.rv_like_container)
    RecyclerView rv_like_container;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Backing list of the adapter. refreshData clears and refills this same instance, because the
     * adapter keeps a reference to it.
     */
    private List<ResMetaInfo> reslist = new ArrayList<>();
    private DJGifAndPicAdapter adapter;

    /**
     * Starts the screen with no extras; it reads everything from LikeAndHistoryHelper.
     */
    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, DJResLikeEditActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.dj_activity_res_like_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Selections left over from an earlier visit are dropped.
        for (ResMetaInfo info : LikeAndHistoryHelper.getInstance().getLikeList()) {
            info.isSelect = false;
        }
        rv_like_container.setLayoutManager(new GridLayoutManager(this, 4));
        // The activity passes itself as the adapter's listener. That is why it implements
        // KeyboardListener, even though the emoji callbacks do nothing here.
        adapter = new DJGifAndPicAdapter(reslist, this, DJGifAndPicAdapter.GifAndPicViewHolder.TYPE_EDIT);
        rv_like_container.setAdapter(adapter);
        refreshData();
    }

    private void refreshData() {
        reslist.clear();
        reslist.addAll(LikeAndHistoryHelper.getInstance().getLikeList());
        // INVISIBLE rather than GONE keeps the empty text's space in the layout.
        tv_empty.setVisibility(reslist.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the flagged items in display order; the result is empty when nothing is flagged.
     */
    private List<ResMetaInfo> getSelectedList() {
        List<ResMetaInfo> selected = new ArrayList<>();
        for (ResMetaInfo info : reslist) {
            if (info.isSelect) {
                selected.add(info);
            }
        }
        return selected;
    }

    @OnClick({R.id.iv_back, R.id.tv_move_top, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // reslist is a copy of the helper's list, so it must be reloaded after the helper
            // reorders or deletes entries, or the grid shows stale rows.
            case R.id.tv_move_top:
                LikeAndHistoryHelper.getInstance().move2top(getSelectedList());
                refreshData();
                break;
            case R.id.tv_delete:
                LikeAndHistoryHelper.getInstance().deleteLike(getSelectedList());
                refreshData();
                break;
        }
    }

    /**
     * 点击切换选中状态
     */
    @Override
    public void onResMetaInfoSelect(ResMetaInfo resMetaInfo) {
        resMetaInfo.isSelect = !resMetaInfo.isSelect;
        // Only the toggled row is redrawn, at its index in reslist.
        adapter.notifyItemChanged(reslist.indexOf(resMetaInfo));
    }

    /**
     * This screen has no emoji input, so the remaining callbacks are left empty.
     */
    @Override
    public void onEmojiDelete() {
    }

    @Override
    public void onEmojiClick(String key) {
    }

    @Override
    public void onResMetaInfoDelete(ResMetaInfo resMetaInfo) {
    }
}
