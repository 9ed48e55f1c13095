/*
 * Shows server GIFs in a grid with four columns, adding each page to reslist as TYPE_NET_GIF items
 * that carry their rid. Three fields control paging: page is the next page to request, isLoading
 * lets only one request run at a time, and hasMore stops paging once a page comes back empty. The
 * first request starts in onActivityCreated; after that, each scroll that reaches the bottom
 * requests the next page. A failed request leaves page unchanged, so the next scroll to the bottom
 * tries the same page again.
 */
package cn.gallavia.soundsea.keyboard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.bean.ResMetaInfo;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.BaseFragment;

import com.gallavia.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * GIF 面板：服务器上的 GIF 列表，滑到底加载下一页，直到返回空页。
 * A picked GIF already has its rid, so it is sent without an upload.
 */
public class GifFragment extends BaseFragment {

    @BindView(R.id.rv_res_container)
    RecyclerView rv_res_container;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * The adapter is given this same list, so items are appended in place and the adapter is
     * notified afterwards.
     */
    private List<ResMetaInfo> reslist = new ArrayList<>();
    private DJGifAndPicAdapter adapter;
    private KeyboardListener listener;
    /**
     * Starts at 1 and goes up by one only after a non-empty page has been added.
     */
    private int page = 1;
    /**
     * True while a request is running; it stops repeated scroll events from sending the same page
     * twice.
     */
    private boolean isLoading = false;
    /**
     * Set to false by the first empty page and never set back, so paging ends for the life of this
     * fragment.
     */
    private boolean hasMore = true;

    /**
     * For the system, which creates the page again when it restores the keyboard.
     */
    public GifFragment() {
    }

    public GifFragment(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A page that the system restored has no listener: the keyboard that holds it is one.
        if (listener == null) listener = (KeyboardListener) getParentFragment();

        rv_res_container.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_res_container.setHasFixedSize(true);
        rv_res_container.setItemAnimator(new DefaultItemAnimator());
        // Uses the adapter's TYPE_NORMAL mode, the same one HistoryFragment uses.
        adapter = new DJGifAndPicAdapter(reslist, listener, DJGifAndPicAdapter.GifAndPicViewHolder.TYPE_NORMAL);
        rv_res_container.setAdapter(adapter);
        rv_res_container.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means a scroll downwards, and canScrollVertically(1) is false at the
                // bottom; only both together start a load, so scrolling up never does.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    queryGifList();
                }
            }
        });

        queryGifList();
    }

    private void queryGifList() {
        if (isLoading || !hasMore) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("gif_list");
        // With no URL configured for "gif_list", the method returns before setting isLoading, so
        // nothing is requested and the empty view stays as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        isLoading = true;
        // The network call runs on a new thread, while the callbacks run on the main thread
        // because they touch the adapter and views.
        Subscription subscription = NetClient.getApi().queryGifList(url, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.QueryResGifInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears the flag so the next scroll can retry the same page, since page
                        // was not advanced.
                        isLoading = false;
                        LogUtil.exception(e);
                        updateEmpty();
                    }

                    @Override
                    public void onNext(RespBody.QueryResGifInfo resp) {
                        isLoading = false;
                        // A null or unsuccessful response is handled like an error: page and
                        // hasMore stay as they are.
                        if (resp == null || !resp.isSuccess(getActivity())) {
                            updateEmpty();
                            return;
                        }
                        List<KSongComment.ResInfo> list = resp.getResult();
                        // An empty page ends paging, e.g. pages 1 and 2 return items, page 3
                        // returns none, so hasMore becomes false and no further requests are sent.
                        if (list == null || list.size() == 0) {
                            hasMore = false;
                        } else {
                            for (KSongComment.ResInfo info : list) {
                                reslist.add(new ResMetaInfo(ResMetaInfo.TYPE_NET_GIF, info.url).setRid(info.rid));
                            }
                            // Advances only after the items have been added; after pages 1 and 2
                            // succeed, page is 3.
                            page++;
                            adapter.notifyDataSetChanged();
                        }
                        updateEmpty();
                    }
                });
        // The subscription is added to mSubscriptions, which BaseFragment holds.
        mSubscriptions.add(subscription);
    }

    private void updateEmpty() {
        // A response can arrive after the views were unbound, and then tv_empty is null; the items
        // are still kept.
        if (tv_empty == null) return;
        // INVISIBLE rather than GONE keeps the empty text's space in the layout.
        tv_empty.setVisibility(reslist.size() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getContentView() {
        return R.layout.dj_fragment_res_list;
    }
}
