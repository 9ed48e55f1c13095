/*
 * Drives a video search screen. A query comes from the search key on the keyboard or from a tapped
 * history or hot-word chip. The query is saved to local history, and getDataFromServer restarts
 * paging before calling loadVideoData. loadVideoData fetches 20 results per page and passes the
 * reply to dealSuccessResult or dealErrorResult. Pull-to-refresh and load-more also call
 * loadVideoData, after first setting currentPage and currentState, and the result handlers read
 * currentState to decide whether to replace or append results and which animation to end. The
 * adapter shares videoList, so every change to that list is followed by notifyDataSetChanged.
 */
package cn.gallavia.soundsea.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.manager.CommonDataManager;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.BaseResp;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;
import cn.gallavia.soundsea.utils.KeyboardUtils;
import cn.gallavia.soundsea.utils.SessionUtil;
import cn.gallavia.soundsea.widget.FlowLayout;
import cn.gallavia.soundsea.widget.SwitchFlowLayout;

import com.gallavia.base.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles clicks on history chips, hot-word chips and result rows, and routes each of them to the
 * search or the comment screen.
 */
public class SearchVideoActivity extends BaseSwipeBackActivity implements SwitchFlowLayout.LocalSearchClickListener, FlowLayout.OnItemClickListener, SimpleVideoListAdapter.OnClickListener {


    @BindView(R.id.rl_root_container)
    RelativeLayout rl_root_container;
    @BindView(R.id.et_search_content)
    EditText et_search_content;
    @BindView(R.id.tv_search_cancel)
    TextView tv_search_cancel;


    @BindView(R.id.rl_search_local)
    RelativeLayout rl_search_local;
    @BindView(R.id.fl_local_container)
    SwitchFlowLayout fl_local_container;
    @BindView(R.id.fl_hot_container)
    FlowLayout fl_hot_container;

    @BindView(R.id.iv_et_clear)
    ImageView iv_et_clear;

    @BindView(R.id.ll_search_history)
    LinearLayout ll_search_history;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;


    @BindView(R.id.rv_search_lesson)
    RecyclerView rv_search_lesson;

    @BindView(R.id.rl_empty)
    RelativeLayout rl_empty;


    private List<String> hotList = new ArrayList<>();
    /**
     * Holds the trimmed search text used as the request keyword. It stays null until the text
     * watcher or a chip click first sets it, which is why checks use TextUtils.isEmpty.
     */
    private String mQuery;


    /**
     * Zero-based page index sent with each request. A new search or a refresh resets it to 0, and
     * load-more increases it.
     */
    private int currentPage = 0;
    private int currentState = 1;    // 1 加载刷新  2 下拉刷新 3 加载更多

    private RespBody.VideoListResp lessonResult;

    /**
     * Owned by this activity and handed to the adapter once, so it is cleared and filled in place
     * rather than replaced.
     */
    private List<Video> videoList = new ArrayList<>();


    SimpleVideoListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置本地搜索词语
        refreshLocalSearch();
        //初始化EdiText
        initEditText();
        //加载热门搜索
        loadHotSearchList();
        //初始化rootRelative
        initRootContainer();

        initVideoList();
    }

    /**
     * Sets the paging state before each network call, binds the adapter to videoList, and hides
     * the keyboard once the user starts dragging the list.
     */
    private void initVideoList() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh returns to page 0 with state 2, so the next success replaces the list
                // and ends the refresh animation.
                currentPage = 0;
                currentState = 2;
                loadVideoData();
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page moves forward before the request is sent. With pages 0 and 1 loaded,
                // this asks for page 2.
                currentPage++;
                currentState = 3;
                loadVideoData();
            }
        });
        mAdapter = new SimpleVideoListAdapter(videoList);
        mAdapter.setOnClickListener(this);
        rv_search_lesson.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false));
        rv_search_lesson.setHasFixedSize(true);
        rv_search_lesson.setItemAnimator(new DefaultItemAnimator());
        rv_search_lesson.setAdapter(mAdapter);
        rv_search_lesson.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //隐藏软键盘
                    hideKeyBoard();
                }
            }
        });
    }

    private void initRootContainer() {
        rl_root_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on the first touch anywhere on the root. Returning false
                // leaves the event unconsumed, so normal touch handling continues.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyBoard();
                }
                return false;
            }
        });
    }

    /**
     * The focus listener in initEditText mirrors focus into the selected state, so clearing focus
     * here also unselects the field.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && et_search_content != null) {
            imm.hideSoftInputFromWindow(et_search_content.getWindowToken(), 0);
        }
        et_search_content.clearFocus();
    }

    /**
     * Runs on the io thread and delivers on the main thread. On success the hot-word chips are
     * filled with this activity as their click listener. Errors and failed responses are ignored,
     * so the hot area stays empty.
     */
    private void loadHotSearchList() {
        String url = UrlManager.get().getUrlByKey("SEARCH_HOT_WORDS");

        Subscription subscription = NetClient.getApi()
                .getHotSearchInfo(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RespBody.HotSearchResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(RespBody.HotSearchResp hotSearchResp) {
                        if (hotSearchResp != null && BaseResp.isSuccess(App.getInstance(),hotSearchResp)) {
                            fl_hot_container.setViews(hotSearchResp.getResult(), SearchVideoActivity.this);
                        }
                    }
                });

        // Adding the subscription to mSubscriptions keeps it with the activity's other requests.
        mSubscriptions.add(subscription);
    }


    private void initEditText() {
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming makes text of only spaces count as empty. For example, "  a " becomes
                // "a", and the clear icon is shown only for non-empty text.
                mQuery = charSequence.toString().trim();
                if (TextUtils.isEmpty(mQuery)) {
                    iv_et_clear.setVisibility(View.INVISIBLE);
                } else {
                    iv_et_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        et_search_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                et_search_content.setSelected(b);
            }
        });
        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean result = false;
                // With an empty query the search key shows a toast and returns false, so the event
                // is not consumed. Otherwise the query is saved to history, the chips are rebuilt,
                // page 0 is requested and the event is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mQuery)) {
                        ToastUtil.toast(App.getInstance(),"请输入内容");
                        return false;
                    }
                    //隐藏系统键盘
                    hideKeyBoard();
                    CommonDataManager.getInstance().addOrReplaceLocalSearch(mQuery);
                    refreshLocalSearch();
                    getDataFromServer();
                    result = true;
                }
                return result;
            }
        });

        // Runs 500 ms after setup. setText("") triggers the watcher, so mQuery becomes empty and
        // the clear icon is hidden before the keyboard opens.
        et_search_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_search_content.setText("");
                et_search_content.requestFocus();
                et_search_content.setCursorVisible(true);
                et_search_content.performClick();
                KeyboardUtils.showSoftInput(SearchVideoActivity.this, et_search_content);
            }
        }, 500);
    }


    /**
     * Rebuilds the history chips from stored history. A null or empty list hides the whole history
     * block. The keyboard is hidden on every call, including after each search.
     */
    private void refreshLocalSearch() {
        fl_local_container.setListener(this);
        List<String> localList = CommonDataManager.getInstance().getLocalSearchList();
        if (localList == null || localList.size() == 0) {
            rl_search_local.setVisibility(View.GONE);
        } else {
            rl_search_local.setVisibility(View.VISIBLE);
            fl_local_container.addLocalList(localList);
            fl_local_container.setListener(this);
        }
        hideKeyBoard();
    }


    @OnClick({R.id.iv_clear_local, R.id.iv_et_clear, R.id.tv_search_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            // Goes back to the history view. The watcher resets mQuery through setText(""), and
            // clearing videoList and notifying the adapter keeps old results from showing when the
            // next search swaps the views back.
            case R.id.iv_et_clear:
                et_search_content.setText("");
                ll_search_history.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.INVISIBLE);
                rl_empty.setVisibility(View.INVISIBLE);
                et_search_content.requestFocus();

                KeyboardUtils.showSoftInput(this, et_search_content);
                videoList.clear();
                mAdapter.notifyDataSetChanged();
                break;
            // Clearing history first asks for confirmation.
            case R.id.iv_clear_local:
                showClearLocalSearch();
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
        }
    }


    /**
     * Both labels get a color span and a 14 dp size span. The buttons themselves are styled only
     * in OnShowListener, because AlertDialog creates its button views when it is shown.
     */
    private void showClearLocalSearch() {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF1E1F20));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
        SpannableString cancelString = new SpannableString("取消");
        cancelString.setSpan(foregroundColorSpan,  0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cancelString.setSpan(absoluteSizeSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString sureString = new SpannableString("确定");
        sureString.setSpan(foregroundColorSpan,  0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sureString.setSpan(absoluteSizeSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("是否清空所有搜索历史？")
                .setNegativeButton(cancelString, null)
                .setPositiveButton(sureString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Clears stored history and rebuilds the chips. If the store then returns
                        // an empty list, the history block is hidden.
                        CommonDataManager.getInstance().clearLocalList();
                        refreshLocalSearch();

                    }
                })
                .create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog alertDialog = (AlertDialog) dialogInterface;
                Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnPositive.setTextColor(Color.BLACK);
                btnPositive.setTextSize(16);
                Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnNegative.setTextColor(Color.BLACK);
                btnNegative.setTextSize(16);
            }
        });
        alertDialog.show();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_search_video;
    }

    /**
     * Keeps the keyboard from staying open when the screen loses the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideKeyBoard();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, SearchVideoActivity.class));
    }


    /**
     * setText triggers the watcher, which overwrites mQuery with the trimmed chip text. The
     * selection and the request therefore use the trimmed value.
     */
    @Override
    public void onLocalSearchClick(String text) {
        CommonDataManager.getInstance().addOrReplaceLocalSearch(text);
        refreshLocalSearch();

        mQuery = text;
        et_search_content.setText(text);
        et_search_content.setSelection(mQuery.length());

        getDataFromServer();
    }

    /**
     * Hot-word chips take the same path as history chips, so a tapped hot word is also added to
     * history.
     */
    @Override
    public void onItemClick(String text) {
        CommonDataManager.getInstance().addOrReplaceLocalSearch(text);
        refreshLocalSearch();
        mQuery = text;
        et_search_content.setText(text);
        et_search_content.setSelection(mQuery.length());
        getDataFromServer();
    }

    /**
     * Shows the result area in place of history, then starts a fresh first-page load (state 1)
     * with no pull animation to end.
     */
    private void getDataFromServer() {
        ll_search_history.setVisibility(View.INVISIBLE);
        refresh_layout.setVisibility(View.VISIBLE);

        currentPage = 0;
        currentState = 1;
        loadVideoData();
    }

    /**
     * If no endpoint is configured, a toast is shown and nothing is requested. A signed-in user's
     * session signature is sent, otherwise an empty string is sent.
     */
    private void loadVideoData() {
        String url = UrlManager.get().getUrlByKey("SEARCH_SEARCH_VIDEO");

        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(),"接口地址错误");
            return;
        }


        String session = "";
        if (SessionUtil.isLogin(App.getInstance(), false)) {
            session = SessionUtil.getSession(App.getInstance()).getSig();
        }

        // Sends the keyword, the current page and a page size of 20. The request runs on a new
        // thread and its results arrive on the main thread.
        Subscription subscription = NetClient.getApi()
                .getSearchVideoList(url, session, mQuery, currentPage, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.VideoSearchResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dealErrorResult(e);
                    }

                    @Override
                    public void onNext(RespBody.VideoSearchResp videoListResp) {
                        // An unsuccessful response leaves the list as it is and is handled like an
                        // error.
                        if (!BaseResp.isSuccess(SearchVideoActivity.this, videoListResp)) {
                            dealErrorResult(null);
                            return;
                        }
                        dealSuccessResult(videoListResp);
                    }
                });
        mSubscriptions.add(subscription);
    }



    private void dealErrorResult(Throwable e) {
        // Ends both animations after 300 ms and shows the empty view; videoList is not changed. A
        // failed load-more is asked for again by the next one.
        if (currentState == 3) {
            currentPage--;
        }
        refresh_layout.finishRefresh(300);
        refresh_layout.finishLoadMore(300);
        rl_empty.setVisibility(View.VISIBLE);
    }

    /**
     * A null body, song or song list ends both animations at once and shows the empty view without
     * touching videoList. States 1 and 2 replace the list, and state 3 appends to it.
     */
    private synchronized void dealSuccessResult(RespBody.VideoSearchResp body) {
        if (null == body || null == body.getSong() || null == body.getSong().getSongs()) {
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            rl_empty.setVisibility(View.VISIBLE);
            return;
        }

        if (currentState == 2 || currentState == 1) {
            videoList.clear();
        }

        List<Video> videos = body.getSong().getSongs();

        // An empty page turns off further load-more. For example, if the list already holds 20
        // items and the load-more page returns 0, the list stays at 20 and the results stay
        // visible.
        if (null == videos || videos.size() == 0) {
            refresh_layout.setNoMoreData(true);
        } else {
            refresh_layout.setNoMoreData(false);
            videoList.addAll(videos);
        }
        // Visibility depends on the whole list, not on the page just received.
        if (videoList.size() == 0) {
            refresh_layout.setVisibility(View.INVISIBLE);
            rl_empty.setVisibility(View.VISIBLE);
        } else {
            refresh_layout.setVisibility(View.VISIBLE);
            rl_empty.setVisibility(View.INVISIBLE);
        }
        // State 1 comes from getDataFromServer, which starts no pull animation, so there is none
        // to end.
        if (currentState == 2) {
            refresh_layout.finishRefresh(300);
        } else if (currentState == 3) {
            refresh_layout.finishLoadMore(300);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * A video without a mid is ignored, and no comment screen is opened for it.
     */
    @Override
    public void onClick(Video video, View view) {
        if (video != null && !TextUtils.isEmpty(video.getMid())) {
            VideoCommentActivity.open(getActivity(), video);
        }
    }

    /**
     * Returning false leaves long clicks unconsumed.
     */
    @Override
    public boolean onLongClick(int position, Video data, View v) {
        return false;
    }
}
