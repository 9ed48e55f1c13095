/*
 * Shows the signed-in user's list of replies to their comments, loaded page by page from the
 * server into a RecyclerView, and lets the user reply to, like, delete or open the thread of each
 * entry. Pull-to-refresh, load-more, retry, becoming visible and resuming all go through
 * queryFriendMsgTopicsFormServer, which replaces or appends to the shared data list that the
 * adapter renders. Replying opens the child keyboard dialog and remembers the target in
 * currentComment. onSendClick then either posts the text at once or hands an attached local
 * resource to LocalCommentUploadManager, whose onSuccess callback posts the comment once the
 * resource has an id. Per-comment flags in preferences, "r_" for replied and "slike_" for liked,
 * are keyed by tid and record the outcome of these calls, and the "r_" flag decides whether
 * tapping reply opens the thread or the keyboard.
 */
package cn.gallavia.soundsea.ui.comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.bean.ResMetaInfo;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.keyboard.DJKeyboardMainFragment;
import cn.gallavia.soundsea.keyboard.LikeAndHistoryHelper;
import cn.gallavia.soundsea.manager.LocalCommentUploadManager;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.BaseResp;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.storage.db.sheets.MyCommentSheet;
import cn.gallavia.soundsea.ui.base.BaseFragment;
import cn.gallavia.soundsea.ui.video.VideoCommentActivity;
import cn.gallavia.soundsea.utils.DialogUtils;
import cn.gallavia.soundsea.utils.PreferencesUtils;
import cn.gallavia.soundsea.utils.SessionUtil;
import cn.gallavia.soundsea.widget.MultiStateView;

import com.gallavia.base.utils.ClickUtils;
import com.gallavia.base.utils.LogUtil;
import com.gallavia.base.utils.NetworkUtils;
import com.gallavia.base.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageCommentFragment extends BaseFragment implements View.OnClickListener ,
        DJKeyboardMainFragment.SendClickListener,
        LocalCommentUploadManager.CommentUpLoadListener {

    /**
     * Renders data and is built over that same list object, so a change to data followed by a
     * notify call is what updates the screen.
     */
    private ReplyMsgSongReyclerAdapter adapter;
    /**
     * Backing list shared with the adapter. A refresh clears it before adding the new page, a
     * load-more appends to it, and a successful delete removes that one entry.
     */
    private List<KSongComment> data = new ArrayList<>();
    @BindView(R.id.mult_state_view)
    MultiStateView multiStateView;
    @BindView(R.id.main_rv)
    RecyclerView mainRv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * The comment that the open keyboard replies to. openKeyboard sets it, and it is read when a
     * reply is sent, either directly from onSendClick or later from onSuccess after an upload.
     */
    private KSongComment currentComment;

    /**
     * Keyboard dialog that is shown for each reply and dismissed when a reply request gets a
     * response.
     */
    DJKeyboardMainFragment emotionMainFragment;

    @Override
    public int getContentView() {
        return R.layout.dj_fragment_main_msg_song;
    }

    public static MessageCommentFragment newInstance() {
        Bundle args = new Bundle();
        MessageCommentFragment fragment = new MessageCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wires up the list, its row callbacks, the refresh, load-more and retry gestures, and the
     * keyboard, then registers for upload callbacks. It uses the bound view fields, so those must
     * be set before it runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainRv.setHasFixedSize(true);

        adapter = new ReplyMsgSongReyclerAdapter(data);
        mainRv.setAdapter(adapter);

        adapter.setOnClickListener(new ReplyMsgSongReyclerAdapter.OnClickListener() {
            @Override
            public void onHeadClick(KSongComment comment) {
                if (comment != null) {
                    String uid = comment.getUid();
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }
                }
            }

            // Ignores null entries, rapid repeat taps, and entries whose song or target comment is
            // gone, showing a toast for the last two. If this user has already replied to the
            // entry, it opens the thread instead of the keyboard.
            @Override
            public void onReplyClick(KSongComment comment) {
                if (comment == null) {
                    return;
                }

                if(ClickUtils.isFastClick()){return;}
                if (comment.getSong() == null) {
                    ToastUtil.toast(getActivity(), "原歌曲已删除~");
                    return;
                }
                if (comment.getTotopic() == null) {
                    ToastUtil.toast(getActivity(), "原评论已删除~");
                    return;
                }

                // This flag is written by sendCommentToServer after a reply succeeds. For example,
                // the key is "r_42" for tid 42.
                boolean reply = PreferencesUtils.loadPrefBoolean(App.getInstance(), "r_" + comment.getTid(), false);
                if (reply) {
                    KSongComment parentComment;
                    // ==================== 查看全部评论 ======================
                    if ("topreply".equals(comment.getType())) {
                        // -- 视频评论类型
                        VideoCommentActivity.open(getActivity(), comment.getSong(), comment);
                    } else if ("reply".equals(comment.getType())) {
                        // -- 评论的评论
                        parentComment = new KSongComment();
                        // For a reply to a reply, builds a parent comment from only the ptid and
                        // the target comment's author and media, which is enough for the detail
                        // screen to open the thread.
                        parentComment.setTid(comment.getPtid());
                        if (comment.getTotopic() != null) {
                            parentComment.setAuthor(comment.getTotopic().getAuthor());
                            parentComment.media_content = comment.getTotopic().media_content;
                        }
                        CommentDetailActivity.open(getActivity(), parentComment, comment, false);
                    }

                } else {
                    // With no earlier reply recorded, opens the keyboard so the user can write
                    // one.
                    openKeyboard(comment);
                }
            }

            // Uses the same guards and routing as the replied branch of onReplyClick, but skips
            // the fast-click check and the "r_" flag. It opens the thread for "topreply" and
            // "reply" types and does nothing for any other type.
            @Override
            public void onFowardSongClick(KSongComment comment) {
                if (comment == null) {
                    return;
                }
                if (comment.getSong() == null) {
                    ToastUtil.toast(getActivity(), "原歌曲已删除~");
                    return;
                }
                if (comment.getTotopic() == null) {
                    ToastUtil.toast(getActivity(), "原评论已删除~");
                    return;
                }

                // ==================== 查看全部评论 ======================
                if ("topreply".equals(comment.getType())) {
                    // -- 视频评论类型
                    VideoCommentActivity.open(getActivity(), comment.getSong(), comment);
                } else if ("reply".equals(comment.getType())) {
                    KSongComment parentComment;
                    // -- 评论的评论
                    parentComment = new KSongComment();
                    parentComment.setTid(comment.getPtid());
                    if (comment.getTotopic() != null) {
                        parentComment.setAuthor(comment.getTotopic().getAuthor());
                        parentComment.media_content = comment.getTotopic().media_content;
                    }
                    CommentDetailActivity.open(getActivity(), parentComment, comment, false);
                }

            }

            @Override
            public void deleteComment(KSongComment comment) {
                // Shows a confirmation dialog. The delete runs only from its confirm callback,
                // which uses the captured comment rather than the callback's own argument.
                DialogUtils.showNormalDialog(getActivity(),
                        "确认删除当前评论？",
                        "取消",
                        "确认",
                        comment,
                        comment1 -> deleteSongComment(comment));
            }

            @Override
            public void onLikeClick(KSongComment comment) {
                likeSongComment(comment);
            }
        });

        /* 上拉加载 */
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the list and sends the last shown tid as the paging cursor.
                queryFriendMsgTopicsFormServer(true);
            }
        });

        /* 下拉刷新 */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh asks for the newest page, and the list is cleared when that page
                // arrives.
                queryFriendMsgTopicsFormServer(false);
            }
        });

        multiStateView.setOnRetryListener(new MultiStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry passes true for openLogin and runs in load-more mode, so it appends after
                // the last item instead of clearing the list.
                queryFriendMsgTopicsFormServer(true, true);
            }
        });

        initEmotionMainFragment();

        // Registered under the class's simple name. onDestroy removes it by the same key.
        LocalCommentUploadManager.getInstance().addListener(this.getClass().getSimpleName(), this);
    }


    /**
     * The hint uses the nickname of the comment's user, so the entry must have a user.
     * currentComment is set here, before any send from the keyboard can happen.
     */
    private void openKeyboard(KSongComment comment) {
        emotionMainFragment.setHint("评论:" + comment.getUser().getNickname());
        emotionMainFragment.show(getChildFragmentManager(), "MainMsgSongFragment");
        this.currentComment = comment;
    }

    public void initEmotionMainFragment() {
        // Registers this fragment as the send listener. setShowsDialog(true) makes the later
        // show() call present the keyboard as a dialog.
        emotionMainFragment = DJKeyboardMainFragment.restoredOrNew(getChildFragmentManager());
        emotionMainFragment.hideVideoMenu();
        emotionMainFragment.setListener(this);
        emotionMainFragment.setShowsDialog(true);

    }

    /**
     * Entry point for the pull gestures and visibility changes. It always passes false for
     * openLogin, unlike the retry path.
     */
    private void queryFriendMsgTopicsFormServer(final boolean isLoadMore) {
        if (getActivity() == null) {
            return;
        }
        queryFriendMsgTopicsFormServer(isLoadMore, false);
    }



    /**
     * Fetches one page of replies. After the activity check, every branch, whether it fails or
     * succeeds, ends the running refresh or load-more animation after 100 ms.
     */
    private void queryFriendMsgTopicsFormServer(final boolean isLoadMore, boolean openLogin) {
        if (getActivity() == null) {
            return;
        }

        // The session is read before the login check but only used after that check passes.
        final User session = SessionUtil.getSession(getActivity());
        // When the user is not logged in, the state view shows a login prompt and the pull is
        // ended.
        if (!SessionUtil.isLogin(App.getInstance(), openLogin)) {
            multiStateView.setViewState(1);
            multiStateView.setStateMessage("用户未登录，点击登录");

            if (!isLoadMore) {
                refreshLayout.finishRefresh(100);
            } else {
                refreshLayout.finishLoadMore(100);
            }

            return;
        }


        String url = UrlManager.get().getUrlByKey("songtopic_user_reply");
        if (TextUtils.isEmpty(url)) {
            if (!isLoadMore) {
                refreshLayout.finishRefresh(100);
            } else {
                refreshLayout.finishLoadMore(100);
            }

            ToastUtil.toast(getActivity(), "接口地址错误");
            multiStateView.setStateMessage(1, "网络错误，点击重试");
            return;
        }

        // Paging cursor. The value -1 asks for the newest page, and it stays -1 on load-more when
        // the list is empty. Otherwise it is one below the last shown tid, so a last tid of 500
        // sends 499.
        long lastTid = -1;
        if (isLoadMore) {
            if (adapter.getLastItem() != null) {
                lastTid = adapter.getLastItem().getTid() - 1;

            }
        }

        // Network work runs on a new thread and the results come back on the main thread. The
        // trailing 0L and 1 are passed unchanged on every call.
        Subscription subscription = NetClient.getApi().querySongUserReply(url, session.getSig(), lastTid, 0L, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.QuerySongUserReply>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(getActivity(), "网络访问错误");
                            LogUtil.exception(e);
                        }
                        // The state message and the end of the pull are posted to the main looper
                        // instead of being done inline.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                multiStateView.setStateMessage(1, "网络错误，点击重试");
                                if (!isLoadMore) {
                                    refreshLayout.finishRefresh(100);
                                } else {
                                    refreshLayout.finishLoadMore(100);
                                }
                            }
                        });
                    }

                    @Override
                    public void onNext(RespBody.QuerySongUserReply querySongUserReply) {
                        if (querySongUserReply == null || !querySongUserReply.isSuccess(getActivity()) ||
                                querySongUserReply.getResult() == null) {
                            // Ends the pull and shows the error state as a failed request does,
                            // without its network toast.
                            onError(null);
                            return;
                        }
                        // Only a successful response clears the list on refresh, so a failed
                        // refresh leaves the old entries visible.
                        if (!isLoadMore) {
                            data.clear();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        // A non-empty page turns load-more back on, and an empty or missing page
                        // marks that there is no more data.
                        if (querySongUserReply.getResult().getPosts() != null && querySongUserReply.getResult().getPosts().size() > 0) {
                            refreshLayout.setNoMoreData(false);
                            data.addAll(querySongUserReply.getResult().getPosts());
                            adapter.notifyDataSetChanged();
                        } else {
                            refreshLayout.setNoMoreData(true);
                        }

                        // The empty-state check looks at the whole list, so an empty load-more
                        // page after earlier pages still shows content.
                        if (data.size() == 0) {
                            multiStateView.setViewState(2);
                            multiStateView.setStateMessage("暂时没有任何消息");
                        } else {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        }
                    }
                });
        // Added to mSubscriptions, as every request in this fragment is.
        mSubscriptions.add(subscription);
    }

    /**
     * Likes a comment after checking network, login, endpoint and session. The loading dialog is
     * hidden in onCompleted, or in onError, after which onCompleted does not come.
     */
    private void likeSongComment(KSongComment comment) {

        if (comment == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            return;
        }
        if (!SessionUtil.isLogin(App.getInstance(), true)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("songtopic_like");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }

        User user = SessionUtil.getSession(App.getInstance());
        if (user == null) {
            return;
        }
        DialogUtils.showLoadingDialog(getActivity());
        Subscription subscription = NetClient.getApi().likeComment(url, user.getSig(), comment.getTid() + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {
                        DialogUtils.hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.hideLoadingDialog();
                        if (e != null) {
                            ToastUtil.toast(App.getInstance(), "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResp baseResp) {
                        // A response with code 118 shows the server's message and still marks the
                        // comment as liked in preferences, but it does not raise the like count.
                        if (baseResp != null && baseResp.getCode() == 118) {
                            if (!TextUtils.isEmpty(baseResp.getErrmsg())) {
                                ToastUtil.toast(App.getInstance(), baseResp.getErrmsg());
                            }
                            PreferencesUtils.savePrefBoolean(getActivity(), "slike_" + comment.getTid(), true);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        if (baseResp == null || !baseResp.isSuccess(getActivity())) {
                            return;
                        }
                        // On success, marks the comment liked under "slike_" plus its tid and adds
                        // one to the count shown, so a count of 7 becomes 8.
                        PreferencesUtils.savePrefBoolean(getActivity(), "slike_" + comment.getTid(), true);
                        comment.setLike(comment.getLike() + 1);
                        adapter.notifyDataSetChanged();
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Posts a reply to topic and attaches the resource id when info is given, sending an empty
     * string otherwise. On success it sets the "r_" flag for the topic and refreshes that row. Any
     * response, successful or not, dismisses the keyboard and records resources that are not local
     * video in history.
     */
    private void sendCommentToServer(final KSongComment topic, String content, ResMetaInfo info) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        final User user = SessionUtil.getSession(getActivity());
        if (!SessionUtil.isLogin(getActivity(), true)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("songtopic_new_comment");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(getActivity(), "接口地址错误");
            return;
        }

        // The target's sid and tid and the resource's rid are sent as strings.
        Subscription subscription = NetClient.getApi().sendNewComment(url, user.getSig(), content, topic.getSid() + "", topic.getTid() + "", info == null ? "" : info.getRid() + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.SendNewComment>() {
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
                    public void onNext(RespBody.SendNewComment newComment) {
                        if (BaseResp.isSuccess(getContext(), newComment)) {
                            PreferencesUtils.savePrefBoolean(getActivity(), "r_" + topic.getTid(), true);
                            adapter.notifyItemChange(topic);
                            ToastUtil.toast(getActivity(), "评论成功");
                        }

                        if (info != null && info.getType() != ResMetaInfo.TYPE_LOCAL_VIDEO) {
                            LikeAndHistoryHelper.getInstance().addHistory(info);
                        }
                        emotionMainFragment.dismiss();
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Deletes a comment after the network, login, endpoint and session checks. On success it
     * removes the entry from data by equality and redraws the list.
     */
    private void deleteSongComment(KSongComment comment) {

        if (comment == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        if (!SessionUtil.isLogin(getActivity(), true)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("songtopic_del");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(getActivity(), "接口地址错误");
            return;
        }

        final User user = SessionUtil.getSession(getActivity());
        if (user == null) {
            return;
        }


        if (!Objects.equals(user.getUid(), comment.getTouid() + "")
                && Objects.equals(user.getUid(), comment.getSuid() + "")) {
            return;
        }

        Subscription subscription = NetClient.getApi().deleteComment(url, user.getSig(), comment.getTid() + "")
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
                    public void onNext(BaseResp baseResp) {
                        if (baseResp != null && baseResp.isSuccess(getActivity())) {
                            data.remove(comment);
                            adapter.notifyDataSetChanged();
                            ToastUtil.toast(getActivity(), "删除成功");

                        }
                    }
                });
        mSubscriptions.add(subscription);
    }



    /**
     * Becoming visible posts a refresh to the main looper instead of querying inline.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    queryFriendMsgTopicsFormServer(false);
                }
            });

        }
    }

    /**
     * Refreshes on resume only while the visible hint is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            queryFriendMsgTopicsFormServer(false);
        }
    }

    /**
     * Unregisters the upload listener added in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalCommentUploadManager.getInstance().removeListener(this.getClass().getSimpleName());
    }



    @Override
    public void onClick(View view) {

    }

    /**
     * The keyboard's open and close callbacks need no handling here.
     */
    @Override
    public void onOpen() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onUploadProgress(MyCommentSheet sheet, int progress) {

    }

    /**
     * A loading dialog covers the upload from onStart until onSuccess or onFail hides it.
     */
    @Override
    public void onStart(MyCommentSheet sheet) {
        DialogUtils.showLoadingDialog(getActivity());
    }

    @Override
    public void onFail(MyCommentSheet sheet, String message) {
        DialogUtils.hideLoadingDialog();
    }

    /**
     * Once the local resource is uploaded, sends the reply to currentComment with the sheet's
     * content, type, path and new rid.
     */
    @Override
    public void onSuccess(MyCommentSheet sheet) {
        DialogUtils.hideLoadingDialog();
        if (currentComment != null && sheet != null) {
            sendCommentToServer(currentComment, sheet.getContent(),
                    new ResMetaInfo(sheet.getType(), sheet.getPath()).setRid(sheet.getRid()));
        }
    }

    @Override

    public void onAuditFailed(MyCommentSheet sheet, String message) {
        // Shows the message the upload manager gives when an audit fails.
        ToastUtil.toast(App.getInstance(), message);
    }

    /**
     * Handles three cases. With no attachment, or one that already has a rid above 0, the reply is
     * sent at once. An attachment whose md5 matches an already uploaded local record reuses that
     * record's rid. Otherwise a new upload record is queued, and onSuccess sends the reply later.
     */
    @Override
    public void onSendClick(String content, ResMetaInfo resMetaInfo) {
        if (resMetaInfo == null || resMetaInfo.getRid() > 0) {
            sendCommentToServer(currentComment, content, resMetaInfo);

        } else {
            MyCommentSheet localSheet = LocalCommentUploadManager.getInstance().getCommentInfoByMd5(resMetaInfo.getMd5());
            if (localSheet != null && localSheet.getRid()> 0){
                resMetaInfo.setRid(localSheet.getRid());
                sendCommentToServer(currentComment, content, resMetaInfo);
                return;
            }

            // Copies the attachment's metadata and the text into a new upload record, so the
            // content comes back with the sheet in onSuccess.
            MyCommentSheet commentSheet = new MyCommentSheet();
            commentSheet.setTime(resMetaInfo.getTime());
            commentSheet.setContent(content);
            commentSheet.setFormat(resMetaInfo.getFormat());
            commentSheet.setMd5(resMetaInfo.getMd5());
            commentSheet.setSize(resMetaInfo.getSize());
            commentSheet.setFormat(resMetaInfo.getFormat());
            commentSheet.setPath(resMetaInfo.getPath());
            commentSheet.setType(resMetaInfo.getType());
            commentSheet.setVideoPath(resMetaInfo.getVideoPath());

            LocalCommentUploadManager.getInstance().addResTask(commentSheet, App.getInstance());
        }

    }
}
