/*
 * Shows a main comment with its replies and handles replying to, liking, deleting, reporting and
 * copying them. onCreate reads the required main comment, an optional sub-comment and an open flag
 * from the intent, registers with the upload and update managers, wires the adapter and refresh
 * callbacks, then calls queryPostReply. Refresh reloads from cursor 0, and load-more pages
 * backwards from the last row's tid. The data list holds both server replies and placeholder rows
 * for queued media uploads. mCurrentComment decides which comment the next reply targets, and
 * onSendClick either posts through sendNewComment or queues an upload whose onSuccess posts later.
 */
package cn.gallavia.soundsea.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.bean.ResMetaInfo;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.keyboard.DJKeyboardMainFragment;
import cn.gallavia.soundsea.keyboard.GIfAndImageActivity;
import cn.gallavia.soundsea.keyboard.LikeAndHistoryHelper;
import cn.gallavia.soundsea.manager.CommentUpdateManager;
import cn.gallavia.soundsea.manager.LocalCommentUploadManager;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.BaseResp;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.storage.db.sheets.MyCommentSheet;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;
import cn.gallavia.soundsea.ui.video.AudioPlayCommentRecyclerAdapter;
import cn.gallavia.soundsea.ui.video.CommentUpdateListener;
import cn.gallavia.soundsea.ui.video.VideoCommentActivity;
import cn.gallavia.soundsea.utils.DJUtils;
import cn.gallavia.soundsea.utils.DialogUtils;
import cn.gallavia.soundsea.utils.GlideUtil;
import cn.gallavia.soundsea.utils.PreferencesUtils;
import cn.gallavia.soundsea.utils.SessionUtil;

import com.gallavia.base.bean.KMenu;
import com.gallavia.base.utils.ClickUtils;
import com.gallavia.base.utils.DisplayUtil;
import com.gallavia.base.utils.LogUtil;
import com.gallavia.base.utils.NetworkUtils;
import com.gallavia.base.utils.ParseUtils;
import com.gallavia.base.utils.SPUtils;
import com.gallavia.base.utils.StringUtil;
import com.gallavia.base.utils.TimeUtil;
import com.gallavia.base.utils.ToastUtil;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Listens to three sources: upload events for locally queued media replies, like and delete
 * broadcasts from CommentUpdateManager, and send, open and close events from the reply keyboard
 * fragment.
 */
public class CommentDetailActivity extends BaseSwipeBackActivity implements LocalCommentUploadManager.CommentUpLoadListener, CommentUpdateListener,
        DJKeyboardMainFragment.SendClickListener {

    /**
     * Intent keys read in onCreate. The main comment is required and the screen finishes without
     * it, while the sub-comment and the open flag are optional.
     */
    public static final String PARAM_MAIN_COMMENT = "PARAM_LESSON_COMMENT";
    public static final String PARAM_SUB_COMMENT = "PARAM_SUB_COMMENT";
    public static final String PARAM_OPEN = "PARAM_OPEN";
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.main_rv)
    RecyclerView mainRv;
    @BindView(R.id.bar_tv_content)
    TextView bar_tv_content;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.cdl_container)
    CoordinatorLayout cdl_container;

    private CommentDetailRecyclerAdapter adapter;
    /**
     * Holds server replies and, at the top, placeholder rows for local media uploads. A
     * placeholder is recognised by its non-null commentSheet, which the upload callbacks match by
     * sheet id.
     */
    private List<KSongComment> data = new ArrayList<>();
    /**
     * Created in initEmotionMainFragment during onCreate, before anything can show it, and shown
     * as a dialog each time a reply is started.
     */
    DJKeyboardMainFragment emotionMainFragment;

    @BindView(R.id.user_icon_iv)
    ImageView userIconIv;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.user_sermon_tag_iv)
    ImageView userSermonTagIv;
    @BindView(R.id.digg_count_tv)
    TextView diggCountTv;
    @BindView(R.id.create_time_tv)
    TextView createTimeTv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.comment_count_tv)
    TextView commentCountTv;
    /**
     * Container for the main comment's first media item. updateResInfo hides it when there is none
     * and otherwise sizes it to the media.
     */
    @BindView(R.id.rl_res_container)
    RelativeLayout rl_res_container;

    @BindView(R.id.iv_res_icon)
    ImageView iv_res_icon;
    @BindView(R.id.iv_play_icon)
    ImageView iv_play_icon;
    @BindView(R.id.iv_replay_icon)
    ImageView iv_replay_icon;

    @BindView(R.id.progress_percent)
    ProgressBar progress_percent;

    @BindView(R.id.iv_long_pic_tag)
    ImageView iv_long_pic_tag;

    /**
     * Replaced by the server's copy whenever a reply query returns a post, so code must read this
     * field again rather than keep an old reference. Deleting the main comment relies on reference
     * equality with it.
     */
    private KSongComment mMainComment;
    /**
     * Optional reply the screen opens on. Its tid sets the first page cursor and the local upload
     * lookup, and onResume targets it when the open flag is set.
     */
    private KSongComment mSubComment;
    /**
     * Target of the next send. It is set by the row and header reply actions, filled with the
     * sub-comment or the main comment when null, and reset to the main comment after each send.
     */
    private KSongComment mCurrentComment;
    /**
     * One-shot request to open the keyboard for the sub-comment. onResume clears it before acting.
     */
    private boolean open;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainComment = (KSongComment) getIntentBundleSerializable(savedInstanceState, PARAM_MAIN_COMMENT);
        mSubComment = (KSongComment) getIntentBundleSerializable(savedInstanceState, PARAM_SUB_COMMENT);
        open = getIntentBundleBoolean(savedInstanceState, PARAM_OPEN, false);
        // Everything after this, including the header, the queries and every send, dereferences
        // mMainComment. The screen therefore finishes before registering listeners or building the
        // list.
        if (mMainComment == null) {
            ToastUtil.toast(this, "评论信息错误");
            finish();
            return;
        }
        // Registered under the simple class name, the same key that onDestroy removes.
        LocalCommentUploadManager.getInstance().addListener(getClass().getSimpleName(), this);
        // Registered before the adapter exists, which is why likeUpdate and deleteUpdate check the
        // adapter for null.
        CommentUpdateManager.getInstance().registerListener(this);
        // The keyboard fragment must exist before any row callback, click or onResume can show it.
        initEmotionMainFragment();
        // Fills the header from the intent's copy right away. The first successful query replaces
        // it with the server's copy and also fills the media area.
        updateCommentInfo(mMainComment);
        adapter = new CommentDetailRecyclerAdapter(data);
        mainRv.setLayoutManager(new LinearLayoutManager(this));
        mainRv.setAdapter(adapter);
        adapter.setListener(new AudioPlayCommentRecyclerAdapter.OnClickListener() {

            @Override
            public void onViewClick(View view, KSongComment comment) {
                // A selected view counts as already handled, so a repeated tap does nothing.
                if (view.isSelected()) {
                    return;
                }
                // Tapping the upload progress label of a placeholder row hands that row's sheet
                // back to the upload manager. The resulting callbacks update the same row by sheet
                // id.
                if (view.getId() == R.id.tv_upload_progress) {
                    LocalCommentUploadManager.getInstance().addResTask(comment.commentSheet, App.getInstance());
                }
            }

            @Override
            public void openUser(View view, User user) {

            }

            @Override
            public void likeClick(View view, KSongComment comment) {
                if (view.isSelected()) {
                    return;
                }
                likeSongComment(comment);
            }

            @Override
            public void onContentLongClick(View view, KSongComment comment) {
                showMenuDialog(comment);
            }

            @Override
            public void onCommentResClick(KSongComment comment) {
                // Recorded before the media check so the next send goes to this comment. A reply
                // started from the viewer's result only changes the hint and leaves this target in
                // place.
                mCurrentComment = comment;
                if (comment.media_content == null || comment.media_content.size() == 0) {
                    return;
                }
                // Passes RESULT_CODE_OPEN_KEYBOARD as the request code, so onActivityResult can
                // recognise the viewer's answer.
                GIfAndImageActivity.open(CommentDetailActivity.this, comment, RESULT_CODE_OPEN_KEYBOARD);
            }

            @Override
            public void openKeyBoard(View view, KSongComment item) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (!SessionUtil.isLogin(App.getInstance(), true))
                    return;
                // Closes any open refresh header or footer, and scrollToTop below collapses the
                // app bar at once. The hint, the keyboard and the scroll to the tapped row follow
                // 200 ms later.
                refreshLayout.closeHeaderOrFooter();
                mainRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String s = "评论：" + item.getUser().getNickname();
                        mCurrentComment = item;
                        emotionMainFragment.setHint(s);
                        emotionMainFragment.show(getSupportFragmentManager(), "AudioPlayCommentDetailActivity");
                        smoothMoveToPosition(mainRv, data.indexOf(item));
                    }
                }, 200);
                scrollToTop();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A zero cursor is the full reload, because queryPostReply clears data and re-adds
                // local placeholders only when id_max is 0.
                queryPostReply(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (data != null && data.size() > 0) {
                    // Pages backwards from the last row. If that row has tid 5120, the next
                    // request uses 5119 as id_max, so the row is not fetched again.
                    queryPostReply(data.get(data.size() - 1).getTid() - 1);
                } else {
                    queryPostReply(0);
                }
            }
        });
        // Lets the footer sit right after the last row once setNoMoreData marks the end.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // The first load uses the sub-comment's tid as the cursor when one is given. Because that
        // value is not zero, the response appends to data without clearing it or adding local
        // placeholders.
        queryPostReply(mSubComment == null ? 0 : mSubComment.getTid());
    }

    /**
     * Only the first media item is shown, and with none the container is hidden. Video covers are
     * loaded as bitmaps and size the container themselves. Images and gifs are sized by DJUtils
     * from the item's resolution, and any type other than video or image takes the gif path.
     */
    private void updateResInfo(KSongComment comment) {
        if (comment.media_content == null || comment.media_content.size() == 0) {
            rl_res_container.setVisibility(View.GONE);
            return;
        }
        rl_res_container.setVisibility(View.VISIBLE);
        KSongComment.ResInfo info = comment.media_content.get(0);
        if (info.type.equals("video")) {
            iv_play_icon.setVisibility(View.VISIBLE);
            iv_play_icon.setSelected(false);

            progress_percent.setVisibility(View.VISIBLE);
            progress_percent.setProgress(0);
            // The cover skips Glide's memory cache and is applied from the callback, so its real
            // width and height can set the container size before the bitmap is shown.
            GlideApp.with(App.getInstance()).asBitmap().load(info.cover).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    // v is width over height. A 1080x1920 cover gives 0.5625, which is neither
                    // tall nor wider than high, so the height is 368 dp and the width about 207
                    // dp.
                    float v = width / (height * 1.0f);
                    // very tall covers are limited to a fixed height
                    boolean isTall = v <= 1 / 3f;
                    ViewGroup.LayoutParams layoutParams = rl_res_container.getLayoutParams();
                    // A 300x1200 cover gives 0.25, which is at most one third, so it also gets a
                    // 368 dp height, with a 92 dp width.
                    if (isTall) {
                        layoutParams.height = DisplayUtil.dp2px(App.getInstance(), 368);
                        layoutParams.width = (int) (layoutParams.height * v);
                    } else {
                        // Landscape covers take the screen width minus 84 dp and derive the height
                        // from it. At 1920x1080, v is about 1.78, so a 360 dp wide screen gives a
                        // width of 276 dp and a height of about 155 dp.
                        if (width > height) {
                            layoutParams.width = DisplayUtil.getScreenWidth(App.getInstance()) - DisplayUtil.dp2px(App.getInstance(), 84);
                            layoutParams.height = (int) (layoutParams.width / v);
                        } else {
                            layoutParams.height = DisplayUtil.dp2px(App.getInstance(), 368);
                            layoutParams.width = (int) (layoutParams.height * v);
                        }
                    }
                    rl_res_container.setLayoutParams(layoutParams);
                    // The image view gets the same size as its container, so the cover fills it.
                    ViewGroup.LayoutParams layoutResParams = iv_res_icon.getLayoutParams();
                    layoutResParams.width = layoutParams.width;
                    layoutResParams.height = layoutParams.height;
                    iv_res_icon.setLayoutParams(layoutResParams);
                    iv_res_icon.setImageBitmap(resource);
                }
            });
        } else if (info.type.equals("image")) {
            iv_play_icon.setVisibility(View.INVISIBLE);
            progress_percent.setVisibility(View.INVISIBLE);

            // Image and gif items hide the video controls. The DJUtils loaders size the view from
            // info.resolution and drive the long picture tag.
            DJUtils.loadPicWithResize(info.url, iv_res_icon, iv_long_pic_tag, info.resolution);
        } else {
            iv_play_icon.setVisibility(View.INVISIBLE);
            progress_percent.setVisibility(View.INVISIBLE);

            DJUtils.loadGifWithResize(info.url, iv_res_icon, iv_long_pic_tag, info.resolution);
            GlideApp.with(App.getInstance()).asGif().load(info.url).into(iv_res_icon);
        }
    }

    /**
     * Builds the long-press menu from two permissions: the author of the pressed comment may
     * delete it, and the author of the main comment may delete any reply. The comment's author
     * gets Delete and Copy. The main comment's author, on someone else's reply, gets Delete,
     * Report and Copy. Anyone else gets Report and Copy.
     */
    private void showMenuDialog(KSongComment songComment) {
        User session = SessionUtil.getSession(this);
        String sessionUid = session == null ? "" : session.getUid();
        boolean isCanDeleteAllMsg = Objects.equals(sessionUid, songComment.getUid()) || Objects.equals(sessionUid, mMainComment.getUid());
        boolean isMsgOwn = session != null && session.getUid().equals(songComment.getUid());

        // The four report reasons. The click handler checks their ids directly, and the last one
        // opens a free-text dialog instead of sending a fixed reason.
        KMenu secondMenu1 = new KMenu(R.id.menu_report_politics, "政治或色情内容", null);
        KMenu secondMenu2 = new KMenu(R.id.menu_report_persenal_attack, "人身攻击，辱骂类文字", null);
        KMenu secondMenu3 = new KMenu(R.id.menu_report_garbage_comment, "发布垃圾评论进行骚扰", null);
        KMenu secondMenu5 = new KMenu(R.id.menu_report_other, "其他", null);
        List<KMenu> secondMenu = new ArrayList<>();
        secondMenu.add(secondMenu1);
        secondMenu.add(secondMenu2);
        secondMenu.add(secondMenu3);
        secondMenu.add(secondMenu5);


        List<KMenu> menus = new ArrayList<>();
        String reportTitle = "举报";
        if (isCanDeleteAllMsg) {
            menus.add(new KMenu(R.id.menu_1, "删除", null));
            if (!isMsgOwn) {
                menus.add(new KMenu(R.id.menu_2, reportTitle, secondMenu));
            }
        } else {
            reportTitle = isMsgOwn ? "删除" : "举报";
            menus.add(new KMenu(R.id.menu_1, reportTitle, isMsgOwn ? null : secondMenu));
        }
        menus.add(new KMenu(R.id.menu_3, "复制", null));

        DialogUtils.showBottomMenuDialog(this, menus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                // menu_1 is either Delete or Report. As Report, neither flag holds, so the tap
                // does nothing here and the reasons are handled under their own ids.
                if (i == R.id.menu_1) {// 删除或是举报
                    if (isMsgOwn || isCanDeleteAllMsg) {
                        DialogUtils.showNormalDialog(CommentDetailActivity.this, "确认删除当前评论？", "取消", "确认", songComment,
                                new DialogUtils.DialogClick<KSongComment>() {
                                    @Override
                                    public void doClick(KSongComment comment) {
                                        // Reference equality is true only for the very object held
                                        // in mMainComment, which the header long press passes. A
                                        // true value makes a successful delete close the screen.
                                        deleteSongComment(comment, mMainComment == comment);
                                    }
                                });
                    }
                } else if (i == R.id.menu_report_politics) {
                    sendFeedBackToServer("政治或色情内容", songComment);
                } else if (i == R.id.menu_report_persenal_attack) {
                    sendFeedBackToServer("人身攻击.辱骂类文字", songComment);
                } else if (i == R.id.menu_report_garbage_comment) {
                    sendFeedBackToServer("发表垃圾评论进行骚扰", songComment);
                } else if (i == R.id.menu_report_other) {
                    showOtherReportDialog(songComment);
                } else if (i == R.id.menu_3) {
                    com.gallavia.yage.utils.DJUtils.copyStr(CommentDetailActivity.this, songComment.getContent());
                    ToastUtil.toast(CommentDetailActivity.this, "复制成功");
                }
            }
        });
    }

    /**
     * Despite the name, this collapses the app bar by setting its offset to minus its measured
     * height, so the list fills the screen. It does nothing when the bar has another behaviour,
     * and a bar not yet measured gives an offset of 0.
     */
    public void scrollToTop() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            appBarLayoutBehavior.setTopAndBottomOffset(-app_bar_layout.getMeasuredHeight());
        }
    }

    /**
     * Fills the header texts from one comment, and a null comment leaves them unchanged. A like
     * count of 0 shows as blank. The liked state comes from the slike_<tid> preference that
     * likeSongComment writes, for example slike_42 for tid 42.
     */
    private void updateCommentInfo(KSongComment comment) {
        if (comment == null) {
            return;
        }
        diggCountTv.setText(comment.getLike() > 0 ? comment.getLike() + "" : "");
        boolean isLike = PreferencesUtils.loadPrefBoolean(App.getInstance(), "slike_" + comment.getTid(), false);
        diggCountTv.setSelected(isLike);
        if (comment.getUser() != null) {
            GlideApp.with(this)
                    .load(comment.getUser().getFace())
                    .apply(GlideUtil.defaultRequestOption())
                    .into(userIconIv);
        }

        if (comment.getUser() != null) {
            userNameTv.setText(comment.getUser().getNickname());
            // The author marker is only ever added here, and only when the author field is not
            // empty.
            if (!TextUtils.isEmpty(comment.getAuthor())) {
                userNameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.dj_comment_author, 0);
            }
            userSermonTagIv.setVisibility(View.GONE);
        }
        createTimeTv.setText(TimeUtil.convertTime(comment.getTs()));
        contentTv.setText(comment.getContent());
    }

    /**
     * Likes one comment, either the main one or a row, after checking network, login, the endpoint
     * and the session in that order. Of these checks, only a missing endpoint shows a toast.
     */
    private void likeSongComment(final KSongComment songComment) {
        if (songComment == null || !NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        if (!SessionUtil.isLogin(this, true))
            return;

        String url = UrlManager.get().getUrlByKey("songtopic_like");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        User session = SessionUtil.getSession(this);
        if (session == null) {
            return;
        }
        // The request runs on a new thread, and every callback is observed on the main thread
        // because each one touches views. The subscription joins mSubscriptions like every other
        // request here.
        Subscription subscription = NetClient.getApi().likeComment(url, session.getSig(), songComment.getTid() + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(CommentDetailActivity.this, "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResp resp) {
                        // Code 118 is handled apart from plain success. Its message, if any, is
                        // shown and the comment is marked liked locally, but the count is not
                        // incremented.
                        if (resp != null && resp.getCode() == 118) {
                            if (!TextUtils.isEmpty(resp.getErrmsg())) {
                                ToastUtil.toast(CommentDetailActivity.this, resp.getErrmsg());
                            }
                            PreferencesUtils.savePrefBoolean(getActivity(), "slike_" + songComment.getTid(), true);
                            if (mMainComment.getTid() == songComment.getTid()) {
                                diggCountTv.setSelected(true);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            CommentUpdateManager.getInstance().notifyCommentLike(songComment, null);
                        } else if (resp != null && resp.isSuccess(getActivity())) {
                            PreferencesUtils.savePrefBoolean(getActivity(), "slike_" + songComment.getTid(), true);
                            songComment.setLike(songComment.getLike() + 1);
                            if (mMainComment.getTid() == songComment.getTid()) {
                                diggCountTv.setSelected(true);
                                diggCountTv.setText(songComment.getLike() + "");
                            } else {
                                adapter.notifyItem(songComment);
                            }
                            CommentUpdateManager.getInstance().notifyCommentLike(songComment, null);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Loads one page of replies for the main comment, using id_max as the cursor: 0 means a full
     * reload, and other values come from the first load or from load-more. Both refresh and
     * load-more animations are stopped on every outcome after 100 ms.
     */
    private void queryPostReply(final long id_max) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("songtopic_post_reply");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        Subscription subscription = NetClient.getApi().queryPostReply(url, mMainComment.getTid() + "", id_max, 0, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.QueryPostReply>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.finishRefresh(100);
                        refreshLayout.finishLoadMore(100);
                        if (e != null) {
                            ToastUtil.toast(CommentDetailActivity.this, "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.QueryPostReply queryPostReply) {
                        if (queryPostReply != null && queryPostReply.isSuccess(getActivity()) && queryPostReply.getResult() != null) {
                            refreshLayout.finishRefresh(100);
                            refreshLayout.finishLoadMore(100);
                            // Only a full reload clears the list. Upload placeholders are re-added
                            // first, so they stay above the server replies.
                            if (id_max == 0) {
                                data.clear();
                                addLocalCommentInfo();
                            }
                            // The response's post replaces mMainComment and redraws the header and
                            // media, so changes made through the old object are not carried over.
                            if (queryPostReply.getResult().getPost() != null) {
                                mMainComment = queryPostReply.getResult().getPost();
                                updateCommentInfo(mMainComment);
                                updateResInfo(mMainComment);
                            }
                            commentCountTv.setText(queryPostReply.getResult().getTotal() + "");
                            // Drops every row with an empty uid. Placeholders from
                            // addLocalCommentInfo survive because they carry the session user's
                            // uid.
                            Iterator<KSongComment> iterator = data.iterator();
                            while (iterator.hasNext()) {
                                KSongComment comment = iterator.next();
                                if (TextUtils.isEmpty(comment.getUid())) {
                                    iterator.remove();
                                }
                            }
                            List<KSongComment> posts = queryPostReply.getResult().getPosts();
                            // A non-empty page is appended and also handed to the main comment as
                            // its comments. An empty page marks the end only when rows already
                            // exist, so an empty first load does not set no-more-data.
                            if (posts != null && posts.size() > 0) {
                                data.addAll(posts);
                                mMainComment.setComments(posts);
                            } else if (posts != null && posts.size() == 0 && data.size() > 0) {
                                refreshLayout.setNoMoreData(true);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            refreshLayout.finishRefresh(100);
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Re-adds placeholders for this thread's queued uploads, looked up by the sub-comment's tid
     * when there is one and by the main tid otherwise; without a session nothing is added. Each
     * row is inserted at index 0, which reverses the order: sheets A then B end up as B, A. Sheets
     * with status 4 are left out.
     */
    private void addLocalCommentInfo() {
        User user = SessionUtil.getSession(getBaseContext());
        if (user == null) {
            return;
        }
        List<MyCommentSheet> sheetList = LocalCommentUploadManager.getInstance().getCommentByTid((mSubComment != null ? mSubComment.getTid() : mMainComment.getTid()) + "");
        for (MyCommentSheet sheet : sheetList) {
            if (sheet.getStatus() == 4) {
                continue;
            }
            KSongComment songComment = new KSongComment();
            songComment.commentSheet = sheet;
            songComment.setUser(user);
            songComment.setUid(user.getUid());
            data.add(0, songComment);
        }
    }

    /**
     * Repeats the menu's permission rule before sending: the session user must own the comment or
     * the main comment. isCommentSelf decides the outcome. Deleting the main comment is broadcast
     * and closes the screen, while deleting a reply removes it from the list and adjusts the
     * counters.
     */
    private void deleteSongComment(final KSongComment songComment, boolean isCommentSelf) {
        if (songComment == null || !NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        if (!SessionUtil.isLogin(this, true))
            return;
        String url = UrlManager.get().getUrlByKey("songtopic_del");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        User session = SessionUtil.getSession(this);
        if (session == null) {
            return;
        }
        if (!Objects.equals(session.getUid(), songComment.getUid()) && !Objects.equals(session.getUid(), mMainComment.getUid())) {
            return;
        }
        Subscription subscription = NetClient.getApi().deleteComment(url, session.getSig(), songComment.getTid() + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(CommentDetailActivity.this, "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResp resp) {
                        if (resp != null && resp.isSuccess(getActivity())) {
                            //父评论被删除，直接退出当前页面
                            if (isCommentSelf) {
                                CommentUpdateManager.getInstance().notifyCommentDelete(mMainComment, null);
                                finish();
                                return;
                            }
                            if (data != null && data.size() > 0) {
                                adapter.removeItem(songComment);
                                // The visible counter is read back from its text and lowered by
                                // one, for example from 12 to 11. The main comment's reply count
                                // is lowered to match before the delete is broadcast.
                                int count = ParseUtils.parseInt(commentCountTv.getText().toString());
                                commentCountTv.setText((count - 1) + "");
                                if (mMainComment != null) {
                                    mMainComment.setReply(mMainComment.getReply() - 1);
                                    mMainComment.setComments(data);
                                    CommentUpdateManager.getInstance().notifyCommentDelete(songComment, null);
                                }
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Posts a reply to the comment whose tid is given, under the main comment's sid, with the
     * media rid when metaInfo is present. A loading dialog is shown before the request and hidden
     * in each callback.
     */
    private void sendNewComment(String text, String tid, ResMetaInfo metaInfo) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        if (!SessionUtil.isLogin(this, true))
            return;
        String url = UrlManager.get().getUrlByKey("songtopic_new_comment");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        User session = SessionUtil.getSession(this);
        if (session == null) {
            return;
        }
        DialogUtils.showLoadingDialog(this);
        Subscription subscription = NetClient.getApi().sendNewComment(url, session.getSig(), text, "" + mMainComment.getSid(), "" + tid, metaInfo == null ? "" : metaInfo.getRid() + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.SendNewComment>() {

                    @Override
                    public void onCompleted() {
                        DialogUtils.hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.hideLoadingDialog();
                        if (e != null) {
                            ToastUtil.toast(CommentDetailActivity.this, "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.SendNewComment sendNewComment) {
                        DialogUtils.hideLoadingDialog();
                        if (sendNewComment != null && sendNewComment.isSuccess(getActivity())) {
                            ToastUtil.toast(CommentDetailActivity.this, "评论成功");
                            // The server's media entry gets the local path as both url and cover,
                            // so the new row shows the file already on the device.
                            if (sendNewComment.getResult() != null && sendNewComment.getResult().media_content != null && sendNewComment.getResult().media_content.size() > 0) {
                                sendNewComment.getResult().media_content.get(0).url = metaInfo.getPath();
                                sendNewComment.getResult().media_content.get(0).cover = metaInfo.getPath();
                            }
                            if (sendNewComment.getResult() != null) {
                                // The new reply goes to the top and the list scrolls there. The
                                // counter then shows the main comment's reply count plus one, for
                                // example 12 after 11, rather than a server total.
                                data.add(0, sendNewComment.getResult());
                                adapter.notifyDataSetChanged();
                                mainRv.smoothScrollToPosition(0);
                                mMainComment.setReply(mMainComment.getReply() + 1);
                                commentCountTv.setText(mMainComment.getReply() + "");
                                //类型不为3的资源记入历史
                                if (metaInfo != null && metaInfo.getType() != ResMetaInfo.TYPE_LOCAL_VIDEO) {
                                    LikeAndHistoryHelper.getInstance().addHistory(metaInfo);
                                }
                                CommentUpdateManager.getInstance().notifyCommentCreate(sendNewComment.getResult(), null);
                            }
                            if (!TextUtils.isEmpty(tid)) {
                                // Records in shared preferences that a reply was made to this tid,
                                // for example COMMENT_REPLY_42 for tid 42.
                                SPUtils.put(App.getInstance(), "COMMENT_REPLY_" + tid, true);
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }


    /**
     * Asks for a free-text report reason in an AlertDialog with one text field and sends it
     * through sendFeedBackToServer.
     */
    private void showOtherReportDialog(final KSongComment comment) {
        final View dialog_edittext_view = LinearLayout.inflate(this, R.layout.dj_base_dialog_edittext, null);
        final EditText reportEditText = (EditText) dialog_edittext_view.findViewById(R.id.dialog_et);
        reportEditText.setHint("输入举报内容...");

        // The positive button is given a null listener only so that it exists. Its real handler is
        // attached in onShow and replaces the default click that would dismiss the dialog, so an
        // empty or too long text keeps the dialog open.
        final AlertDialog reportDialog = new AlertDialog.Builder(this)
                .setView(dialog_edittext_view)
                .setTitle("请输入举报内容")
                .setPositiveButton("确认", null)
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Toggles the soft keyboard on dismissal, however the dialog was closed.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }).create();
        reportDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button button = reportDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (button != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String edittextStr = reportEditText.getText().toString();
                            if (TextUtils.isEmpty(edittextStr)) {
                                ToastUtil.toast(CommentDetailActivity.this, "举报内容不能为空");
                                return;
                            }
                            // The limit counts the text length plus StringUtil.getChineseCount.
                            // Above 255 the report is refused and the dialog stays open.
                            int edittextStrCount = edittextStr.length() + StringUtil.getChineseCount(edittextStr);
                            if (edittextStrCount > 255) {
                                ToastUtil.toast(CommentDetailActivity.this, "举报内容过长");
                                return;
                            }
                            sendFeedBackToServer(edittextStr, comment);
                            reportDialog.dismiss();
                        }
                    });
                }
            }
        });
        // Set before show, so the keyboard comes up together with the dialog.
        reportDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        reportDialog.show();
        // Button styling follows show(), since the buttons are fetched from the shown dialog.
        reportDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_FF1E1F20));
        reportDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14);
        reportDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_FF1E1F20));
        reportDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(14);
    }

    /**
     * Reports a comment with a reason text. The request carries the comment author's uid, the text
     * and the session signature, not the comment's tid. Every failed check returns without a
     * message.
     */
    public void sendFeedBackToServer(String text, KSongComment comment) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        if (comment == null || TextUtils.isEmpty(comment.getUid() + "")) {
            return;
        }
        if (!SessionUtil.isLogin(this, true)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("feedback_report");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        User session = SessionUtil.getSession(this);
        if (session == null || TextUtils.isEmpty(session.getSig()))
            return;

        Subscription subscription = NetClient.getApi().report(url, comment.getUid() + "", text, session.getSig())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(getActivity(), "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResp resp) {
                        if (resp.isSuccess(CommentDetailActivity.this)) {
                            ToastUtil.toast(getActivity(), "举报成功");
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Request code for GIfAndImageActivity. Its keyboard request and the like and delete results
     * of VideoCommentActivity all arrive under it and are told apart by result code and extras.
     */
    public static final int RESULT_CODE_OPEN_KEYBOARD = 2003;

    /**
     * A RESULT_OK with the show-keyboard flag and a comment that has a user updates that comment's
     * like display, then opens the keyboard after 200 ms with its author in the hint. The reply
     * target stays whatever mCurrentComment holds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE_OPEN_KEYBOARD && resultCode == RESULT_OK && data != null) {
            boolean showKeyBoard = data.getBooleanExtra(GIfAndImageActivity.PARAM_SONG_SHOW_KEYBOARD, false);
            KSongComment songComment = (KSongComment) data.getSerializableExtra(GIfAndImageActivity.PARAM_SONG_COMMENT);
            if (songComment == null || songComment.getUser() == null || !showKeyBoard) {
                return;
            }
            dealZanInfo(songComment);
            refreshLayout.closeHeaderOrFooter();
            mainRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String s = "评论" + songComment.getUser().getNickname();
                    emotionMainFragment.setHint(s);
                    emotionMainFragment.show(getSupportFragmentManager(), "AudioPlayCommentDetailActivity");
                }
            }, 200);
        } else if (requestCode == RESULT_CODE_OPEN_KEYBOARD && data != null && data.getSerializableExtra(VideoCommentActivity.PARAM_SONG_COMMENT) != null) {
            // A like (2002) or a delete (2001) made in the viewer.
            if (resultCode == VideoCommentActivity.RESULT_CODE_UPDATE) {
                dealZanInfo((KSongComment) data.getSerializableExtra(VideoCommentActivity.PARAM_SONG_COMMENT));
            } else if (resultCode == VideoCommentActivity.RESULT_CODE_DELETE) {
                deleteUpdate((KSongComment) data.getSerializableExtra(VideoCommentActivity.PARAM_SONG_COMMENT));
            }
        }
    }

    /**
     * Applies a like made elsewhere. When the tid matches the main comment, the header is marked
     * liked and shows the passed count; otherwise the adapter refreshes the matching row. The
     * comment passed in must not be null.
     */
    private void dealZanInfo(KSongComment comment) {
        if (mMainComment.getTid() == comment.getTid()) {
            diggCountTv.setSelected(true);
            diggCountTv.setText(comment.getLike() + "");
        } else {
            adapter.notifyItem(comment);
        }
    }

    /**
     * Long-pressing one of these header views opens the menu for the main comment, and returning
     * true consumes the press.
     */
    @OnLongClick({2131230807, 2131230861, 2131231024})
    public boolean onLongClick(View view) {
        showMenuDialog(mMainComment);
        return true;
    }

    @OnClick({
            2131231359, 2131230896, 2131230861, 2131231020, 2131231022, 2131231024, 2131230820, 2131230997
    })
    public void onClick(View view) {
        // A quick second tap on the same view is dropped before any action.
        if (ClickUtils.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            // Opens the keyboard with a generic hint without changing mCurrentComment. The reply
            // therefore goes to the last target, or through onSendClick's fallback when none is
            // set.
            case R.id.bar_tv_content:
                if (!SessionUtil.isLogin(App.getInstance(), true))
                    return;
                refreshLayout.closeHeaderOrFooter();
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emotionMainFragment.setHint("发表你的课程感受");
                        emotionMainFragment.show(getSupportFragmentManager(), "AudioPlayCommentDetailActivity");
                    }
                }, 200);
                break;
            // Tapping the main text targets the main comment, with the author's nickname in the
            // hint when there is one. Unlike the other paths, the keyboard opens at once.
            case R.id.content_tv: {
                if (!SessionUtil.isLogin(App.getInstance(), true))
                    return;
                refreshLayout.closeHeaderOrFooter();
                String s;
                if (mMainComment != null && mMainComment.getUser() != null && !TextUtils.isEmpty(mMainComment.getUser().getNickname())) {
                    s = "评论：" + mMainComment.getUser().getNickname();
                } else {
                    s = "发表你的课程感受";
                }
                emotionMainFragment.setHint(s);
                emotionMainFragment.show(getSupportFragmentManager(), "AudioPlayCommentDetailActivity");
                mCurrentComment = mMainComment;
                break;
            }
            case R.id.iv_back:
                finish();
                break;
            case R.id.userinfo_ll: {
                if (mMainComment.getUser() == null) {
                    ToastUtil.toast(getApplicationContext(), "当前用户不存在...");
                    return;
                }
                User myself = SessionUtil.getSession(App.getInstance());
                if (myself != null && !Objects.equals(mMainComment.getUser().getUid(), myself.getUid())) {
                    break;
                }
                return;
            }
            case R.id.digg_count_tv:
                // The header like acts only while the view is not selected, that is, not yet liked
                // according to the stored preference.
                if (!diggCountTv.isSelected()) {
                    likeSongComment(mMainComment);
                }
                break;
            case R.id.iv_res_icon:
                // Opens the viewer for the main comment's media with the same request code the
                // rows use.
                GIfAndImageActivity.open(this, mMainComment, RESULT_CODE_OPEN_KEYBOARD);
                break;
        }
    }


    @Override
    public int getContentView() {
        return R.layout.dj_activity_comment_detail;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Opens the keyboard once for the sub-comment when the screen was started with the open
        // flag. Clearing the flag first keeps later resumes from opening it again.
        super.onResume();
        if (open && mSubComment != null) {
            open = false;
            String s = "评论：" + mSubComment.getUser().getNickname();
            emotionMainFragment.setHint(s);
            emotionMainFragment.show(getSupportFragmentManager(), "AudioPlayCommentDetailActivity");
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate, using the same key and the same instance.
        super.onDestroy();
        LocalCommentUploadManager.getInstance().removeListener(getClass().getSimpleName());
        CommentUpdateManager.getInstance().unRegisterListener(this);
    }

    /**
     * Starts the screen for a main comment alone. With no sub-comment, the first load starts from
     * cursor 0 and the keyboard stays closed.
     */
    public static void open(Activity context, KSongComment songComment) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(PARAM_MAIN_COMMENT, songComment);
        context.startActivity(intent);
    }

    /**
     * Starts the screen on a reply. The sub-comment sets the first page cursor and the upload
     * lookup, and open set to true makes onResume show the keyboard for it.
     */
    public static void open(Activity context, KSongComment songComment, KSongComment subComment, boolean open) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(PARAM_MAIN_COMMENT, songComment);
        intent.putExtra(PARAM_SUB_COMMENT, subComment);
        intent.putExtra(PARAM_OPEN, open);
        context.startActivity(intent);
    }

    /**
     * Prepares the reply keyboard as a dialog with this activity as its send listener and the
     * video option hidden. It is called once from onCreate.
     */
    public void initEmotionMainFragment() {
        emotionMainFragment = DJKeyboardMainFragment.restoredOrNew(getSupportFragmentManager());
        emotionMainFragment.setShowsDialog(true);
        emotionMainFragment.setListener(this);
        emotionMainFragment.hideVideoMenu();
    }

    /**
     * Sends a reply to mCurrentComment, falling back to the sub-comment and then the main comment
     * when no target was chosen. Text and already uploaded media go straight to sendNewComment.
     * Media without a rid is first uploaded through a MyCommentSheet, and onSuccess posts it
     * later. Every path resets the target to the main comment.
     */
    @Override
    public void onSendClick(String content, ResMetaInfo meta) {
        if (mCurrentComment == null) {
            mCurrentComment = mSubComment == null ? mMainComment : mSubComment;
        }
        // A rid of 0 or less means the media has no server id yet. A finished upload with the same
        // md5 lends its rid, for example 58, and the reply is posted at once without a second
        // upload.
        if (meta != null && meta.getRid() <= 0) {
            MyCommentSheet sheet = LocalCommentUploadManager.getInstance().getCommentInfoByMd5(meta.getMd5());
            if (sheet != null && sheet.getRid() > 0) {
                meta.setRid(sheet.getRid());
                sendNewComment(content, mCurrentComment.getTid() + "", meta);
                mCurrentComment = mMainComment;
                emotionMainFragment.justSetHint("");
                return;
            }
            // Otherwise the sheet stores everything needed to post after the upload: the main sid,
            // the target tid, the text and the media details. The upload manager takes it from
            // here, and the listener methods below match its events to rows by sheet id.
            sheet = new MyCommentSheet();
            sheet.setSid(mMainComment.getSid());
            sheet.setToTid(mCurrentComment.getTid() + "");
            sheet.setTime(meta.getTime());
            sheet.setContent(content);
            sheet.setFormat(meta.getFormat());
            sheet.setMd5(meta.getMd5());
            sheet.setSize(meta.getSize());
            sheet.setFormat(meta.getFormat());
            sheet.setPath(meta.getPath());
            sheet.setType(meta.getType());
            sheet.setVideoPath(meta.getVideoPath());
            LocalCommentUploadManager.getInstance().addResTask(sheet, App.getInstance());
            // On this path the hint is not cleared, unlike the direct sends.
            mCurrentComment = mMainComment;
        } else {
            sendNewComment(content, mCurrentComment.getTid() + "", meta);
            mCurrentComment = mMainComment;
            emotionMainFragment.justSetHint("");
        }
    }

    @Override
    public void onOpen() {
        // Swipe-back is off while the reply keyboard is open and back on when it closes.
        setSwipeBackEnable(false);
    }

    @Override
    public void onClose() {
        setSwipeBackEnable(true);
    }

    /**
     * An upload that is already shown only has its status refreshed; an unknown one is added at
     * the top. Rows added here carry the uploader's uid, so the list shows them and the uid filter
     * in queryPostReply keeps them.
     */
    @Override
    public void onStart(MyCommentSheet sheet) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).commentSheet != null && Objects.equals(data.get(i).commentSheet.getId(), sheet.getId())) {
                data.get(i).commentSheet.setStatus(sheet.getStatus());
                adapter.notifyItemChanged(i);
                return;
            }
        }

        KSongComment songComment = new KSongComment();
        songComment.commentSheet = sheet;
        // The row's user is the current session, while its uid comes from the sheet.
        songComment.setUser(SessionUtil.getSession(getBaseContext()));
        songComment.setUid(sheet.getUid());
        data.add(0, songComment);
        adapter.notifyItemInserted(0);
    }

    @Override
    public void onFail(MyCommentSheet sheet, String desc) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).commentSheet != null && Objects.equals(data.get(i).commentSheet.getId(), sheet.getId())) {
                data.get(i).commentSheet.setStatus(sheet.getStatus());
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onUploadProgress(MyCommentSheet sheet, int progress) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).commentSheet != null && Objects.equals(data.get(i).commentSheet.getId(), sheet.getId())) {
                data.get(i).commentSheet.setStatus(sheet.getStatus());
                data.get(i).commentSheet.uploadProgress = sheet.uploadProgress;
                data.get(i).commentSheet.setEstimatedTime(sheet.getEstimatedTime());
                adapter.notifyProgress(data.get(i).commentSheet);
                return;
            }
        }
    }

    @Override
    public void onSuccess(MyCommentSheet sheet) {
        int removeIndex = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).commentSheet != null && Objects.equals(data.get(i).commentSheet.getId(), sheet.getId())) {
                data.remove(i);
                removeIndex = i;
                // Breaking right after the removal keeps the index valid for the notification
                // below.
                break;
            }
        }
        // Runs even when no row matched, so the adapter drops its entry for this sheet in either
        // case.
        adapter.removeKey(sheet);
        if (removeIndex >= 0) {
            adapter.notifyItemRemoved(removeIndex);
        }
        sendNewComment(sheet.getContent(), sheet.getToTid(), new ResMetaInfo(sheet.getType(), sheet.getPath()).setRid(sheet.getRid()));
    }

    @Override
    public void onAuditFailed(MyCommentSheet sheet, String desc) {
        int removeIndex = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).commentSheet != null && Objects.equals(data.get(i).commentSheet.getId(), sheet.getId())) {
                data.remove(i);
                removeIndex = i;
                break;
            }
        }
        adapter.removeKey(sheet);
        if (removeIndex >= 0) {
            adapter.notifyItemRemoved(removeIndex);
        }
        ToastUtil.toast(App.getInstance(), desc);
    }

    @Override
    public void likeUpdate(KSongComment comment) {
        // Called through CommentUpdateManager. The adapter check covers calls that could come
        // between registration and the adapter's creation in onCreate.
        if (comment != null && adapter != null) {
            adapter.notifyItem(comment);
        }
    }

    @Override
    public void deleteUpdate(KSongComment comment) {
        // Removes a reply deleted elsewhere; onActivityResult also calls this for deletions made
        // in the video viewer. The header counter is not changed here.
        if (comment != null && adapter != null) {
            adapter.removeItem(comment);
        }
    }

    @Override
    public void createUpdate(KSongComment comment) {

    }
}
