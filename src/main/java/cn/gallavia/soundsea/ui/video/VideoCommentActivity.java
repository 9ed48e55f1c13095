/*
 * Shows one video with its player, uploader info, like, favorite, follow and quality controls, and
 * below it a paged list of the video's comments that the user can like, reply to, report, copy or
 * delete. onCreate reads the Video and an optional target comment from the intent, wires the
 * player and list, then starts the server queries; every request follows the same pattern of a
 * Retrofit-style call run on a new thread, observed on the main thread and added to
 * mSubscriptions. Comments that carry a media resource not yet uploaded go through
 * LocalCommentUploadManager first; its callbacks keep a placeholder row in the list up to date and
 * post the real comment once the upload succeeds. The shared data list backs the adapter, so every
 * insert or removal in it is paired with the matching adapter notification. The handler drives the
 * seconds-played counter, sent to the server in onDestroy, and the three-second auto-hide of the
 * player controls.
 */
package cn.gallavia.soundsea.ui.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.bean.DownloadInfo;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.bean.ResMetaInfo;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.keyboard.DJKeyboardMainFragment;
import cn.gallavia.soundsea.keyboard.GIfAndImageActivity;
import cn.gallavia.soundsea.keyboard.LikeAndHistoryHelper;
import cn.gallavia.soundsea.manager.CommentUpdateManager;
import cn.gallavia.soundsea.manager.IsFavoriteManager;
import cn.gallavia.soundsea.manager.LocalCommentUploadManager;
import cn.gallavia.soundsea.manager.VideoListManager;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.BaseResp;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.storage.db.sheets.MyCommentSheet;
import cn.gallavia.soundsea.ui.H5Activity;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;
import cn.gallavia.soundsea.ui.base.view.CircleImageView;
import cn.gallavia.soundsea.ui.behavior.ContentBehavior;
import cn.gallavia.soundsea.ui.behavior.VideoContentBehavior;
import cn.gallavia.soundsea.ui.comment.CommentDetailActivity;
import cn.gallavia.soundsea.ui.customsounds.player.CustomSoundsPlayer;
import cn.gallavia.soundsea.utils.DialogUtil;
import cn.gallavia.soundsea.utils.DialogUtils;
import cn.gallavia.soundsea.utils.HomePageActivity;
import cn.gallavia.soundsea.utils.MyLogUtils;
import cn.gallavia.soundsea.utils.PreferencesUtils;
import cn.gallavia.soundsea.utils.SessionUtil;
import cn.gallavia.soundsea.widget.DJVideoView;

import com.gallavia.base.bean.KMenu;
import com.gallavia.base.utils.CheckUtil;
import com.gallavia.base.utils.ClickUtils;
import com.gallavia.base.utils.DisplayUtil;
import com.gallavia.base.utils.LogUtil;
import com.gallavia.base.utils.NetworkUtils;
import com.gallavia.base.utils.ParseUtils;
import com.gallavia.base.utils.SPUtils;
import com.gallavia.base.utils.StringUtil;
import com.gallavia.base.utils.TimeUtil;
import com.gallavia.base.utils.ToastUtil;
import com.gallavia.yage.utils.DJUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.notchtools.NotchTools;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频详情 评论页
 */
public class VideoCommentActivity extends BaseSwipeBackActivity implements DJKeyboardMainFragment.SendClickListener, LocalCommentUploadManager.CommentUpLoadListener, StatusListener, SeekBar.OnSeekBarChangeListener, DJVideoView.OnTapListener, CommentUpdateListener {

    /**
     * Broadcast action: each open() sends it before starting a new instance, and the receiver
     * registered in onCreate finishes any page still showing, so at most one comment page stays
     * open at a time.
     */
    public static final String CLOSE_VIDEO_COMMENT_ACTIVITY = "close_video_comment_activity";  //关闭 video 评论详情页

    /**
     * Intent and result extra keys: PARAM_SONG carries the Video, PARAM_SONG_COMMENT the comment
     * to scroll to, or a comment returned by a child screen.
     */
    public static final String PARAM_SONG = "PARAM_SONG";  //歌曲信息
    public static final String PARAM_SONG_COMMENT = "PARAM_SONG_COMMENT";  //评论信息


    public static final int REQUEST_CODE_OPEN_KEYBOARD = 1002;
    /**
     * Result codes read in onActivityResult: a deleted comment is removed from the list and the
     * total reduced, an updated one is refreshed in place.
     */
    public static final int RESULT_CODE_DELETE = 2001;
    public static final int RESULT_CODE_UPDATE = 2002;
    public static final int RESULT_CODE_OPEN_KEYBOARD = 2003;
    /**
     * Comment input dialog, set up in initEmotionMainFragment; this activity receives its sends
     * through onSendClick and its open and close through onOpen and onClose.
     */
    DJKeyboardMainFragment emotionMainFragment;

    /**
     * Handler message codes: MSG_HIDE_SEEK_BAR hides the player controls, MSG_ADD_PLAY_TIME adds
     * one second to playTime and posts itself again.
     */
    public static final int MSG_HIDE_SEEK_BAR = 1;   //隐藏滚动条
    public static final int MSG_ADD_PLAY_TIME = 2;   //播放时间自加 1 S

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinator_layout;   // 根布局

    @BindView(R.id.dj_mv_view)
    DJVideoView dj_mv_view;    //视频播放器


    @BindView(R.id.ll_bottom_operation_container)
    LinearLayout ll_bottom_operation_container;

    @BindView(R.id.iv_mv_back)
    ImageView iv_mv_back;     // mv 界面头部的返回按钮

    @BindView(R.id.civ_user_icon)
    CircleImageView civ_user_icon;    //用户头像 （头部）

    @BindView(R.id.tv_author_name)
    TextView tv_author_name;  //用户名 （头部）

    @BindView(R.id.iv_top_follow)
    ImageView iv_top_follow; //关注状态 （头部）

    @BindView(R.id.iv_mv_more)
    ImageView iv_mv_more;   //更多操作 （头部）

    @BindView(R.id.tv_mv_quality)
    TextView tv_mv_quality;   //清晰度 （头部）

    @BindView(R.id.rl_title_and_desc_container)
    RelativeLayout rl_title_and_desc_container;  //标题  描述（中间）

    @BindView(R.id.civ_middle_user_icon)
    CircleImageView civ_middle_user_icon;  //用户头像  （中间）

    @BindView(R.id.tv_middle_author_name)
    TextView tv_middle_author_name;  //用户名  （中间）

    @BindView(R.id.iv_middle_follow)
    ImageView iv_middle_follow;  //关注状态  （中间）

    @BindView(R.id.tv_middle_look_times)
    TextView tv_middle_look_times;    //观看次数时间  （中间）

    @BindView(R.id.tv_middle_mv_title)
    TextView tv_middle_mv_title;   //标题（中间）

    @BindView(R.id.tv_middle_mv_desc)
    TextView tv_middle_mv_desc;   //描述（中间）

    @BindView(R.id.tv_look_times)
    TextView tv_look_times;   //观看次数 底部

    @BindView(R.id.tv_like)
    TextView tv_like;     //点赞按钮

    @BindView(R.id.tv_share)
    TextView tv_share;   //分享按钮

    @BindView(R.id.iv_play_icon)
    ImageView iv_play_icon;  //播放图标  （中间）

    @BindView(R.id.iv_replay_icon)
    ImageView iv_replay_icon; //重播图标  （中间）

    @BindView(R.id.rl_seek_bar_container)
    RelativeLayout rl_seek_bar_container;    //滚动条父容器  （底部）

    @BindView(R.id.all_time_tv)
    TextView all_time_tv;     //MV总时长  底部

    @BindView(R.id.current_seekbar)
    SeekBar current_seekbar;  //滚动条

    @BindView(R.id.current_time_tv)
    TextView current_time_tv;    //当前时刻 底部

    @BindView(R.id.iv_mv_fullscreen)
    ImageView iv_mv_fullscreen;   //全屏 icon   底部

    /**
     * Wraps the comment list and supplies the load-more footer that pages older comments in.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;  //跟父容器

    @BindView(R.id.rv_comment_list)
    RecyclerView rv_comment_list;

    @BindView(R.id.tv_favorite)
    TextView tv_favorite;   //收藏

    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;   //评论数

    /**
     * Its translationY sets how far below the video the comment sheet starts; several handlers set
     * it from the 16:9 video height plus a dp offset.
     */
    @BindView(R.id.ll_bottom_content)
    LinearLayout ll_bottom_content;  //排除头部外 bottomSheet 父容器

    @BindView(R.id.rl_mv_container)
    RelativeLayout rl_mv_container;    //整个视频父容器

    @BindView(R.id.v_top_bg)
    View v_top_bg;

    @BindView(R.id.v_bottom_bg)
    View v_bottom_bg;


    private AudioPlayCommentRecyclerAdapter adapter;
    /**
     * Comment being replied to, or the one to scroll to on open; null means the next send is a
     * top-level comment.
     */
    private KSongComment mSongComment;
    /**
     * Replaced by the server copy in queryVideoDetail, so the UI read after that comes from the
     * fresher object.
     */
    private Video song;

    private RespBody.QueryRelationShip relationShip;

    /**
     * Backing list of the adapter; it holds local upload placeholders (rows with a non-null
     * commentSheet) together with server comments.
     */
    private List<KSongComment> data = new ArrayList<>();
    private List<User> userRankList = new ArrayList<>();
    /**
     * Total shown in the 全部评论 header; set from the server sum on the first page and kept in step
     * by hand on every send and delete.
     */
    private int commentCount;
    private boolean mIsFavorite;

    private boolean isDragging = false;  //是否正在拖拽 滚动条
    private boolean isVideoVertical = false;  //视频是否纵向
    private boolean isFullScreen;            //视频是否全屏

    /**
     * Only the "m" and "h" entries of the video's download list, filled by initQualityList and
     * searched by changeQuality.
     */
    private List<DownloadInfo> qualityList = new ArrayList<>();
    private String currentQuality = "m";
    /**
     * Last playback position in ms, not updated while the seek bar is dragged; changeQuality
     * resumes the new stream from here.
     */
    private long currentPosition;  //当前进度
    private boolean first = true;

    /**
     * Seconds played; counting only runs between onVideoStart and onVideoPause, so 90 s of playing
     * with pauses in between reports 90.
     */
    private int playTime = 0; //播放时长  统计用

    /**
     * Runs on the thread that creates the activity, so both messages touch views on the main
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_SEEK_BAR) {
                //隐藏滚动条、播放按钮、全屏按钮等控制视图
                rl_seek_bar_container.setVisibility(View.INVISIBLE);
                iv_play_icon.setVisibility(View.INVISIBLE);
                // GONE rather than INVISIBLE when fullscreen is pointless (vertical video) or
                // already active, so the button does not take space in those layouts.
                iv_mv_fullscreen.setVisibility(isVideoVertical || isFullScreen ? View.GONE : View.INVISIBLE);

                iv_mv_more.setVisibility(View.INVISIBLE);
                tv_mv_quality.setVisibility(View.INVISIBLE);
                v_top_bg.setVisibility(View.INVISIBLE);
                v_bottom_bg.setVisibility(View.INVISIBLE);

            } else if (msg.what == MSG_ADD_PLAY_TIME) {
                playTime += 1;
                // Re-posting from inside the handler keeps a one-second tick going until
                // onVideoPause or onDestroy removes the pending message.
                handler.sendEmptyMessageDelayed(MSG_ADD_PLAY_TIME, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the saved state or the intent, so the page can be recreated after process
        // death with the same video and target comment.
        song = (Video) getIntentBundleSerializable(savedInstanceState, PARAM_SONG);
        mSongComment = (KSongComment) getIntentBundleSerializable(savedInstanceState, PARAM_SONG_COMMENT);

        // The page cannot work without a video id, which keys the comment queries and upload
        // callbacks, so it closes at once.
        if (song == null || TextUtils.isEmpty(song.getId())) {
            ToastUtil.toast(this, "歌曲信息错误");
            finish();
            return;
        }

        // Stops the app's audio player so it does not play over the video.
        AudioPlayer.getInstance().pause();

        dealMvInfo();

        dealBottomOperation();

        // Follow state depends on the uploader's uid, shown in the header and middle sections.
        queryRelationShipFromServer(song.getUid());

        refreshUserInfo();

        updateFavoriteState();
        initQualityList();
        updateLikeInfo();

        // Fetched again by mid; when it returns, the header and like count are redrawn from the
        // server copy.
        queryVideoDetail(song.getMid());

        adapter = new AudioPlayCommentRecyclerAdapter(data);

        rv_comment_list.setLayoutManager(new LinearLayoutManager(this));
        rv_comment_list.setAdapter(adapter);
        // Registered here and removed in onDestroy; it delivers likes and deletes made in the
        // comment thread screens.
        CommentUpdateManager.getInstance().registerListener(this);

        rv_comment_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger on the list means the user scrolls it, so the layout reset below must
                // not run when that scroll settles.
                menuScroll = false;
                return false;
            }
        });

        rv_comment_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only after a scroll started by the comment buttons (menuScroll true) does the
                // sheet snap back once the list stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && menuScroll) {
                    menuScroll = false;
                    recyclerView.setTranslationY(0);
                    // screenWidth / (16/9) is the height of a 16:9 video; on a 1080 px wide screen
                    // that is 607.5 px, so the title block sits 23 dp above that line and the
                    // sheet 140 dp below it.
                    rl_title_and_desc_container.setTranslationY(DisplayUtil.getScreenWidth(App.getInstance()) / (16f / 9) - DisplayUtil.dp2px(App.getInstance(), 23f));
                    ll_bottom_content.setTranslationY(DisplayUtil.getScreenWidth(App.getInstance()) / (16f / 9) + DisplayUtil.dp2px(App.getInstance(), 140));
                }
            }
        });

        adapter.setListener(new AudioPlayCommentRecyclerAdapter.OnClickListener() {
            @Override
            public void onViewClick(View v, KSongComment item) {
                switch (v.getId()) {
                    case R.id.item_reply_more_tv:
                        CommentDetailActivity.open(getActivity(), item);
                        break;
                    case R.id.tv_upload_progress:
                        //点击上传按钮进行重新上传
                        LocalCommentUploadManager.getInstance().addResTask(item.commentSheet, App.getInstance());
                        break;
                }
            }

            @Override
            public void likeClick(View v, KSongComment comment) {
                // A selected like view means this comment is already liked, so a second like is
                // not sent.
                if (v == null || v.isSelected()) {
                    return;
                }
                if (ClickUtils.isFastDoubleClick(v)) {
                    return;
                }
                //点赞
                likeSongComment(comment);
            }

            @Override
            public void openUser(View v, User user) {
                if (user != null) {
                    HomePageActivity.open(App.getInstance(), user.getUid());
                }
            }

            @Override
            public void openKeyBoard(View v, KSongComment comment) {

                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Replies hide the video menu and name the target in the hint; mSongComment is set
                // so onSendClick posts as a reply to this comment.
                emotionMainFragment.hideVideoMenu();
                emotionMainFragment.setHint("评论：" + comment.getUser().getNickname());
                emotionMainFragment.show(getSupportFragmentManager(), "AudioPlayCommentActivity");
                mSongComment = comment;

                int i = data.indexOf(comment);
                // The first row is not scrolled to, as it is already at the top.
                if (i > 0) {
                    smoothScrollToPosition(i);
                }
            }

            @Override
            public void onContentLongClick(View v, KSongComment content) {
                showMenuDialog(content);
            }

            @Override
            public void onCommentResClick(KSongComment content) {
                // Only comments carrying media open the viewer; its result can ask to open the
                // keyboard, handled in onActivityResult under REQUEST_CODE_OPEN_KEYBOARD.
                if (content.media_content == null || content.media_content.size() == 0) {
                    return;
                }
                GIfAndImageActivity.open(VideoCommentActivity.this, content, REQUEST_CODE_OPEN_KEYBOARD);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pages by tid: the next request asks for comments at or below one less than the
                // last loaded tid, so a last tid of 500 requests 499.
                if (data != null && data.size() > 0) {
                    long idMin = ParseUtils.parseLong("" + (data.get(data.size() - 1).getTid()));
                    loadSongComment(song.getId(), idMin - 1);
                } else {
                    loadSongComment(song.getId(), 0L);
                }
            }
        });

        refreshLayout.setRefreshFooter(new ClassicsFooter(App.getInstance()).setAccentColor(0xFF707070).setTextSizeTitle(14));
        // With no more data, the footer follows the list end instead of staying at the bottom.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLOSE_VIDEO_COMMENT_ACTIVITY);
        // Local broadcast receiver; paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(receiver, intentFilter);
        initEmotionMainFragment();
        // A target comment makes the first load start at its tid, which loadSongComment treats as
        // a first page and then scrolls to.
        loadSongComment(song.getId(), mSongComment == null ? 0 : mSongComment.getTid());

    }

    /**
     * Refreshes the video from the server; errors are ignored and the intent copy stays in use.
     */
    private void queryVideoDetail(String mid) {
        String url = UrlManager.get().getUrlByKey("video_detail");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        Subscription subscribe = NetClient.getApi().getVideoDetail(url, mid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.VideoDetailResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespBody.VideoDetailResp videoDetailResp) {
                        // isSuccess takes the activity, so any failure handling it does is tied to
                        // this page.
                        if (videoDetailResp != null && videoDetailResp.isSuccess(getActivity())) {
                            song = videoDetailResp.getResult();
                            refreshUserInfo();
                            updateLikeInfo();
                        }
                    }
                });
        mSubscriptions.add(subscribe);
    }

    private boolean hasLike = false;

    private void updateLikeInfo() {
        // The liked state comes from the comma-joined mid list that dealLike appends to, tested
        // for the whole mid between commas.
        hasLike = ("," + SPUtils.get(App.getInstance(), "CACHE_LIKE_SONG", "")).contains("," + song.getMid() + ",");
        tv_like.setSelected(hasLike);
        // Zero likes shows the 点赞 label instead of a count.
        tv_like.setText(song.getLike()>0?(song.getLike()+""):"点赞");
    }

    /**
     * Redraws both the header and middle copies of the avatar, name and view count from the
     * current song.
     */
    private void refreshUserInfo() {
        GlideApp.with(App.getInstance()).load(song.getFace()).into(civ_user_icon);
        GlideApp.with(App.getInstance()).load(song.getFace()).into(civ_middle_user_icon);

        tv_author_name.setText(song.getNickname());
        tv_middle_author_name.setText(song.getNickname());

        // Counts above 9999 are shown in units of ten thousand with two decimals: 12345 plays
        // becomes 1.23w人观看, while 9999 stays 9999人观看.
        if (song.getPlay() > 9999) {
            tv_look_times.setText(String.format("%.2fw人观看", song.getPlay() * 1f / 10000));
            tv_middle_look_times.setText(TimeUtil.convertTime(song.getTs()) + "  •  " + String.format("%.2fw人观看", song.getPlay() * 1f / 10000));

        } else {
            tv_look_times.setText(String.format("%d人观看", song.getPlay()));
            tv_middle_look_times.setText(TimeUtil.convertTime(song.getTs()) + "  •  " + String.format("%d人观看", song.getPlay()));
        }

        tv_middle_mv_title.setText(song.getName());
        // The intro is stored Base64-encoded and decoded for display; with no intro the title
        // stands in as the description.
        tv_middle_mv_desc.setText(TextUtils.isEmpty(song.getIntro()) ? song.getName() : new String(Base64.decode(song.getIntro().getBytes(), Base64.DEFAULT)));
    }

    /**
     * Closes this page when another instance is opened; see CLOSE_VIDEO_COMMENT_ACTIVITY.
     */
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), CLOSE_VIDEO_COMMENT_ACTIVITY)) {
                finish();
            }
        }
    };

    //查詢 當前詳情的關注關係
    private void queryRelationShipFromServer(String toUid) {
        // Follow icons stay hidden when nobody is logged in or the viewer owns the video, since
        // following oneself has no meaning here.
        User session = SessionUtil.getSession(getActivity());
        if (session == null || session.getUid().equals(toUid)) {
            iv_top_follow.setVisibility(View.GONE);
            iv_middle_follow.setVisibility(View.GONE);
            return;
        }
        iv_top_follow.setVisibility(View.GONE);
        iv_middle_follow.setVisibility(View.GONE);
        String queryShip = "";
        if (TextUtils.isEmpty(queryShip)) {
            return;
        }
        Subscription subscribe = NetClient.getApi().queryRelationShip(queryShip, toUid, session.getSig()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<RespBody.QueryRelationShip>() {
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
            public void onNext(RespBody.QueryRelationShip resp) {
                if (resp != null && resp.isSuccess(getActivity())) {
                    if (resp.getResult() == null) {
                        return;
                    }
                    updateRelationShip(resp);
                }
            }
        });

        mSubscriptions.add(subscribe);
    }

    /**
     * Stores the response for the follow click handler, which reads isFollowed_by from it to
     * choose follow or unfollow.
     */
    public void updateRelationShip(RespBody.QueryRelationShip resp) {
        relationShip = resp;
        // Both follow icons mirror the same state, selected meaning already followed.
        if (resp.getResult().getTarget().isFollowed_by()) {
            iv_top_follow.setSelected(true);
            iv_middle_follow.setSelected(true);
        } else {
            iv_top_follow.setSelected(false);
            iv_middle_follow.setSelected(false);
        }


    }


    //处理底部弹窗
    private void dealBottomOperation() {
        // Returning true consumes every touch on the bottom bar so it does not reach the list or
        // player behind it.
        ll_bottom_operation_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    //处理视频相关信息
    private void dealMvInfo() {
        current_seekbar.setOnSeekBarChangeListener(this);

        // Plays once without looping, so onVideoPlayComplete can show the replay icon.
        dj_mv_view.setMv(true);
        dj_mv_view.setLoop(false);
        dj_mv_view.setStatusListener(this);

        // Playback starts from the default path; changeQuality later swaps to a quality-specific
        // path.
        dj_mv_view.setUrl(song == null ? null : song.getPath());

        store2Local();
        // The cover bitmap is loaded only to learn the video's aspect ratio, which sets how far
        // the content sheet is pushed down, and to give the player a frame.
        GlideApp.with(App.getInstance()).asBitmap().load(song.getCover()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                int screenWidth = DisplayUtil.getScreenWidth(App.getInstance());
                float ratio = resource.getWidth() * 1f / resource.getHeight();

                //宽 小于总的3 / 4 认为是纵向视频
                isVideoVertical = ratio < 3f / 4;

                float temp = ratio;
                // For vertical video the ratio is replaced by the screen's own, so transY below
                // equals the full screen plus status bar height and the video fills the screen.
                if (ratio < 3f / 4) {
                    float screenHeight = DisplayUtil.getScreenHeight(App.getInstance()) + DisplayUtil.getStatusBarHeight(App.getInstance());
                    temp = screenWidth * 1f / screenHeight;
                }

                ContentBehavior behavior = (ContentBehavior) ((CoordinatorLayout.LayoutParams) ll_bottom_content.getLayoutParams()).getBehavior();
                // Content offset equals the video's displayed height: a 16:9 video on a 1080 px
                // wide screen gives 1080 / 1.78 = 607.5 px.
                float transY = screenWidth / temp;
                behavior.setContentTransY(transY);

                ((VideoContentBehavior) ((CoordinatorLayout.LayoutParams) rl_mv_container.getLayoutParams()).getBehavior()).
                        setContentTransY(transY, VideoCommentActivity.this);


                // Starts the sheet 240 dp below the 16:9 video line, farther down than the 140 dp
                // used when comments are opened.
                ll_bottom_content.setTranslationY(DisplayUtil.getScreenWidth(App.getInstance()) / (16f / 9) + DisplayUtil.dp2px(App.getInstance(), 240));

                // The page may have been closed, and its player released, before the cover came.
                if (dj_mv_view != null) {
                    dj_mv_view.setBitmapIfNeeded(resource);
                }
            }
        });

    }

    /**
     * Adds the video to the recent list off the main thread; an exception thrown by addToRecent
     * reaches the error callback and is logged.
     */
    private void store2Local() {
        if (song == null) {
            return;
        }

        Single.create(emitter -> {
            VideoListManager.getInstance().addToRecent(song);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(v -> { }, LogUtil::exception);
    }

    @Override
    protected void onDestroy() {
        // The player is stopped, released and nulled so later callbacks, such as the cover load,
        // see null and skip it.
        super.onDestroy();

        if (dj_mv_view != null) {
            dj_mv_view.stop();
            dj_mv_view.onDestroy();
            dj_mv_view = null;
        }

        // Stops the tick before reading playTime; only a nonzero time is reported, tagged with the
        // video mid and the current uid.
        handler.removeMessages(MSG_ADD_PLAY_TIME);
        if (playTime > 0 && song != null) {
            MyLogUtils.sendPlayLogToServer("play", song.getMid(), playTime, SessionUtil.getUid(App.getInstance()));
        }

        LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(receiver);
        CommentUpdateManager.getInstance().unRegisterListener(this);
    }

    /**
     * Builds a bottom menu whose items depend on two rights: canDelete (viewer uploaded the video
     * or has authorized == 1) and isMySend (viewer wrote the comment).
     */
    private void showMenuDialog(KSongComment comment) {
        User user = SessionUtil.getSession(VideoCommentActivity.this);
        boolean canDelete = false;
        if (user != null && (!CheckUtil.isEmpty(user.getUid()) && user.getUid().equals(song.getUid()) || user.getAuthorized() == 1)) {
            canDelete = true;
        }
        boolean isMySend = false;
        if (user != null && user.getUid().equals(comment.getUid())) {
            isMySend = true;
        }

        KMenu kMenu = new KMenu(R.id.menu_report_politics, "政治或色情内容", null);
        KMenu kMenu2 = new KMenu(R.id.menu_report_persenal_attack, "人身攻击，辱骂类文字", null);
        KMenu kMenu3 = new KMenu(R.id.menu_report_garbage_comment, "发布垃圾评论进行骚扰", null);
        KMenu kMenu4 = new KMenu(R.id.menu_report_other, "其他", null);

        List<KMenu> reportMenu = new ArrayList<>();
        reportMenu.add(kMenu);
        reportMenu.add(kMenu2);
        reportMenu.add(kMenu3);
        reportMenu.add(kMenu4);

        List<KMenu> menus = new ArrayList<>();
        // Menu cases: owner of video and comment gets 删除 and 复制; owner of video only gets 删除, 举报
        // and 复制; comment author only gets 删除 and 复制; anyone else gets 举报 and 复制, with 举报 reusing
        // the menu_1 id.
        if (canDelete) {
            menus.add(new KMenu(R.id.menu_1, "删除", null));
            if (!isMySend) {
                menus.add(new KMenu(R.id.menu_2, "举报", reportMenu));
            }
        } else {
            menus.add(new KMenu(R.id.menu_1, isMySend ? "删除" : "举报", isMySend ? null : reportMenu));
        }

        menus.add(new KMenu(R.id.menu_4, "复制", null));
        final boolean isMsgOwn = isMySend;
        final boolean isCanDeleteAllMsg = canDelete;
        DialogUtil.showBottomMenuDialog(getActivity(), menus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                if (id == R.id.menu_1) {
                    // menu_1 deletes only when the viewer has a delete right; in the report-only
                    // case its submenu items arrive with their own ids below.
                    if (isMsgOwn || isCanDeleteAllMsg)

                    {
                        new AlertDialog.Builder(VideoCommentActivity.this)
                                .setMessage("确认删除当前评论？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The server call rechecks rights against the comment's
                                        // uid and suid before sending.
                                        deleteSongComment(comment);
                                    }
                                }).show();
                    }
                } else if (id == R.id.menu_report_politics) {
                    sendFeedBackToServer("政治或色情内容", comment);
                } else if (id == R.id.menu_report_persenal_attack) {
                    sendFeedBackToServer("人身攻击.辱骂类文字", comment);
                } else if (id == R.id.menu_report_garbage_comment) {
                    sendFeedBackToServer("发表垃圾评论进行骚扰", comment);
                } else if (id == R.id.menu_report_other) {
                    showOtherReportDialog(comment);
                } else if (id == R.id.menu_4) {
                    DJUtils.copyStr(VideoCommentActivity.this, comment.getContent());
                    ToastUtil.toast(VideoCommentActivity.this, "复制成功");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens to uploads only while in the foreground under this class's simple name; onPause
        // removes it, so changes made while away show up on the next list load.
        LocalCommentUploadManager.getInstance().addListener(getClass().getSimpleName(), this);
        if (dj_mv_view != null) {
            // Redraws the player surface after returning to the page.
            dj_mv_view.requestUpdate();
        }

        // Restarts playback only if onPause found it playing, then clears the flag for the next
        // pause.
        if (isPlaying && dj_mv_view != null) {
            dj_mv_view.start();
        }
        isPlaying = false;


    }

    @Override
    protected void onPause() {
        super.onPause();

        LocalCommentUploadManager.getInstance().removeListener(getClass().getSimpleName());

        // The !isPlaying guard keeps a true value from an earlier pause from being overwritten by
        // a second onPause before onResume.
        if (!isPlaying && dj_mv_view != null) {
            isPlaying = dj_mv_view.isPlaying();
            dj_mv_view.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_CODE_DELETE:
                if (data != null) {
                    KSongComment songComment = (KSongComment) data.getSerializableExtra(PARAM_SONG_COMMENT);
                    if (songComment != null && adapter != null) {
                        adapter.removeItem(songComment);
                        commentCount = commentCount - songComment.getReply() - 1;
                        tv_comment_count.setText(String.format("全部评论 (%s)", commentCount + ""));
                    }
                }
            case RESULT_CODE_UPDATE:
                if (data != null) {
                    KSongComment songComment = (KSongComment) data.getSerializableExtra(PARAM_SONG_COMMENT);
                    if (songComment != null && adapter != null) {
                        adapter.updateItemComments(songComment);
                    }
                }
                break;
        }

        // The media viewer can ask to reply to its comment: the list scrolls to it and the
        // keyboard opens after 200 ms with that comment as the reply target.
        if (requestCode == REQUEST_CODE_OPEN_KEYBOARD && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean openKeyBoard = data.getBooleanExtra(GIfAndImageActivity.PARAM_SONG_SHOW_KEYBOARD, false);
                KSongComment songComment = (KSongComment) data.getSerializableExtra(GIfAndImageActivity.PARAM_SONG_COMMENT);
                if (openKeyBoard && songComment != null && songComment.getUser() != null) {
                    mSongComment = songComment;
                    jumpPosition();
                    rv_comment_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emotionMainFragment.hideVideoMenu();
                            emotionMainFragment.setHint("评论" + songComment.getUser().getNickname());
                            emotionMainFragment.show(getSupportFragmentManager(), "VideoCommentActivity");
                        }
                    }, 200);
                }
            }
        }
    }

    private void deleteSongComment(final KSongComment comment) {
        if (comment == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        if (!SessionUtil.isLogin(this, true)) {
            return;
        }


        String url = UrlManager.get().getUrlByKey("songtopic_del");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        User user = SessionUtil.getSession(this);
        if (user == null) {
            return;
        }

        // Besides the login check, only the comment author, the user matching the comment's suid,
        // or a user with authorized == 1 may delete.
        if (!user.getUid().equals(comment.getUid()) && !user.getUid().equals(comment.getSuid()) && user.getAuthorized() != 1) {
            return;
        }

        Subscription subscribe = NetClient.getApi().deleteComment(url, user.getSig(),
                comment.getTid() + "").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<BaseResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResp resp) {
                // The comment is found by equality in data; if it is no longer there the list and
                // total are left as they are.
                if (resp != null && resp.isSuccess(getActivity()) && data != null && data.size() > 0) {
                    int idx = data.indexOf(comment);
                    if (idx >= 0 && idx < data.size()) {
                        data.remove(idx);
                        adapter.notifyItemRemoved(idx);
                        // A top-level comment removes its replies too, so a comment with 3 replies
                        // lowers the total by 4.
                        commentCount = commentCount - comment.getReply() - 1;
                        tv_comment_count.setText(String.format("全部评论 (%s)", commentCount + ""));
                    }
                }
            }
        });
        mSubscriptions.add(subscribe);
    }


    /**
     * Loads one page of comments for the video; idMax 0, or the target comment's tid, marks a
     * first page, any other value appends older posts.
     */
    private void loadSongComment(String id, final long idMax) {
        if (!NetworkUtils.isNetworkAvailable(VideoCommentActivity.this)) {
            return;
        }
        String songTopicsUrl = UrlManager.get().getUrlByKey("songtopic_song_topics");
        if (TextUtils.isEmpty(songTopicsUrl)) {
            ToastUtil.toast(VideoCommentActivity.this, "接口地址错误");
            return;
        }
        Subscription subscribe = NetClient.getApi().querySongComment(songTopicsUrl, id, idMax, 0L, 1).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<RespBody.QuerySongComment>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    ToastUtil.toast(VideoCommentActivity.this, "网络访问错误");
                    LogUtil.exception(e);
                }
            }

            @Override
            public void onNext(RespBody.QuerySongComment resp) {
                if (resp != null && resp.isSuccess(getActivity()) && resp.getResult() != null) {
                    // First page: the list is rebuilt from the local upload placeholders, then the
                    // pinned top comments, and the total comes from the server sum.
                    if ((mSongComment != null && idMax == mSongComment.getTid()) || idMax == 0) {
                        refreshLayout.finishRefresh(100);
                        data.clear();
                        addLocalUploadingComment();
                        if (resp.getResult().getTop() != null) {
                            data.addAll(resp.getResult().getTop());
                        }
                        commentCount = resp.getResult().getSum();
                        tv_comment_count.setText(String.format("全部评论 (%s)", commentCount + ""));
                    } else {
                        if (resp.getResult().getPosts() != null && resp.getResult().getPosts().size() > 0) {
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                    refreshLayout.finishLoadMore(100);

                    // Drops every entry with an empty uid. The local upload placeholders added
                    // just above survive only because addLocalUploadingComment gives them the
                    // session user's uid.
                    Iterator<KSongComment> iterator = data.iterator();
                    while (iterator.hasNext()) {
                        KSongComment comment = iterator.next();
                        if (TextUtils.isEmpty(comment.getUid())) {
                            iterator.remove();
                        }
                    }

                    // Regular posts follow the pinned ones; an empty posts list with no top
                    // comments ends paging with setNoMoreData.
                    if (resp.getResult().getPosts() != null && resp.getResult().getPosts().size() > 0) {
                        data.addAll(resp.getResult().getPosts());
                    } else if (resp.getResult().getPosts() != null && resp.getResult().getPosts().size() == 0) {

                        if (resp.getResult().getTop() == null || resp.getResult().getTop().size() == 0) {
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Only a first load started from a target comment scrolls to it.
                    if (mSongComment != null && idMax == mSongComment.getTid()) {
                        jumpPosition();
                    }
                }
            }
        });

        mSubscriptions.add(subscribe);

    }

    //跳转到 传入的indext
    private void jumpPosition() {
        for (int i = 0; i < data.size(); i++) {
            KSongComment comment = data.get(i);
            if (comment.getTid() == mSongComment.getTid()) {
                smoothMoveToPosition(rv_comment_list, i);
                mSongComment = data.get(i);
                break;
            }
        }
    }

    /**
     * Adds a row for each stored comment of this video still in the upload manager, owned by the
     * session user; sheets with status 4 are skipped.
     */
    private void addLocalUploadingComment() {
        User user = SessionUtil.getSession(getBaseContext());
        if (user == null) {
            return;
        }
        List<MyCommentSheet> commentSheets = LocalCommentUploadManager.getInstance().getCommentBySid(song.getId());
        for (MyCommentSheet commentInfo : commentSheets) {
            if (commentInfo.getStatus() == 4) {
                continue;
            }
            KSongComment comment = new KSongComment();
            comment.commentSheet = commentInfo;
            comment.setUser(user);
            comment.setUid(user.getUid());
            data.add(comment);
        }

    }

    /**
     * Likes one comment; success stores slike_<tid> and adds one to its like count.
     */
    private void likeSongComment(final KSongComment item) {
        if (item == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        if (!SessionUtil.isLogin(this, true)) {
            return;
        }
        String songTopicsUrl = UrlManager.get().getUrlByKey("songtopic_like");
        if (TextUtils.isEmpty(songTopicsUrl)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        User user = SessionUtil.getSession(this);
        if (user == null) {
            return;
        }
        Subscription subscribe = NetClient.getApi().likeComment(songTopicsUrl, user.getSig(), item.getTid() + "").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<BaseResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    ToastUtil.toast(VideoCommentActivity.this, "网络访问错误");
                    LogUtil.exception(e);
                }
            }

            @Override
            public void onNext(BaseResp resp) {
                // Code 118 shows its errmsg and still stores slike_<tid> as liked, without
                // changing the count.
                if (resp != null && resp.getCode() == 118) {
                    if (!TextUtils.isEmpty(resp.getErrmsg())) {
                        ToastUtil.toast(VideoCommentActivity.this, resp.getErrmsg());
                    }
                    PreferencesUtils.savePrefBoolean(getActivity(), "slike_" + item.getTid(), true);
                    adapter.notifyDataSetChanged();
                } else if (resp != null && resp.isSuccess(getActivity())) {
                    PreferencesUtils.savePrefBoolean(getActivity(), "slike_" + item.getTid(), true);
                    item.setLike(item.getLike() + 1);
                    adapter.notifyItem(item);
                }
            }
        });
        mSubscriptions.add(subscribe);

    }

    /**
     * Posts a comment, a reply when songComment is non-null, with an optional resource id from
     * metaInfo; empty strings are sent for absent ids.
     */
    private void sendNewComment(final String content, final Song song, final KSongComment songComment, final ResMetaInfo metaInfo) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        if (!SessionUtil.isLogin(this, true)) {
            return;
        }
        String newCommentUrl = UrlManager.get().getUrlByKey("songtopic_new_comment");
        if (TextUtils.isEmpty(newCommentUrl)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        User user = SessionUtil.getSession(this);
        if (user == null) {
            return;
        }
        DialogUtils.showLoadingDialog(VideoCommentActivity.this);
        Subscription subscribe = NetClient.getApi().sendNewComment(newCommentUrl, user.getSig(), content, song != null ? (song.getId() + "") : "", songComment != null ? (songComment.getTid() + "") : "", metaInfo == null ? "" : (metaInfo.getRid() + "")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<RespBody.SendNewComment>() {
            @Override
            public void onCompleted() {
                DialogUtils.hideLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                DialogUtils.hideLoadingDialog();
                if (e != null) {
                    ToastUtil.toast(VideoCommentActivity.this, "网络访问错误");
                    LogUtil.exception(e);
                }
            }

            @Override
            public void onNext(RespBody.SendNewComment resp) {
                DialogUtils.hideLoadingDialog();
                if (resp == null || !resp.isSuccess(getActivity())) {

                    return;
                }
                ToastUtil.toast(VideoCommentActivity.this, "评论成功");
                // The returned media item shows the local file path for both url and cover instead
                // of the server copy.
                if (resp.getResult() != null && resp.getResult().media_content != null && resp.getResult().media_content.size() > 0) {
                    resp.getResult().media_content.get(0).url = metaInfo.getPath();  //上传成功就用本地的地址
                    resp.getResult().media_content.get(0).cover = metaInfo.getPath();
                }
                if (resp.getResult() != null) {

                    // Top-level comments go to the head of the list and scroll into view; replies
                    // go to the head of the parent's reply list and raise its reply count. Both
                    // add one to the total.
                    if (songComment == null) {
                        data.add(0, resp.getResult());
                        commentCount = commentCount + 1;
                        tv_comment_count.setText(String.format("全部评论 (%s)", commentCount + ""));
                        adapter.notifyItemInserted(0);
                        smoothScrollToPosition(0);

                    } else {
                        if (songComment.getComments() == null) {
                            songComment.setComments(new ArrayList<KSongComment>());
                        }
                        songComment.getComments().add(0, resp.getResult());
                        songComment.setReply(songComment.getReply() + 1);
                        commentCount = commentCount + 1;
                        tv_comment_count.setText(String.format("全部评论 (%s)", commentCount + ""));
                        adapter.notifyItem(songComment);

                    }
                    // Cleared so the next send from the keyboard is a top-level comment unless a
                    // reply target is set again.
                    mSongComment = null;

                    // Resources other than local videos are recorded in the keyboard's history.
                    if (metaInfo != null && metaInfo.getType() != ResMetaInfo.TYPE_LOCAL_VIDEO) {
                        LikeAndHistoryHelper.getInstance().addHistory(metaInfo);
                    }
                }
            }
        });
        mSubscriptions.add(subscribe);
    }

    @OnClick({R.id.tv_like, R.id.iv_mv_back, R.id.iv_top_follow, R.id.iv_mv_more, R.id.iv_play_icon, R.id.tv_share, R.id.iv_mv_fullscreen, R.id.tv_comment, R.id.tv_favorite, R.id.tv_mv_quality, R.id.iv_middle_follow, R.id.civ_middle_user_icon, R.id.tv_middle_author_name, R.id.et_comment, R.id.iv_replay_icon})
    public void onClick(View v) {
        // One guard debounces every button bound here.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_mv_back:
                //返回按钮
                onBackPressed();
                break;
            case R.id.tv_like:
                //点赞
                dealLike();
                break;
            case R.id.tv_share:
                //分享
                DialogUtils.showShareDialog(this, song);
                break;
            case R.id.iv_mv_fullscreen:
                //全屏按钮
                switchFullScreen(true);
                break;
            case R.id.iv_top_follow:
            case R.id.iv_middle_follow:
                //关注
                if (song != null && song.getUid() != null && relationShip != null && relationShip.getResult() != null && relationShip.getResult().getTarget() != null) {
                    onFollow(song.getUid(), relationShip.getResult().getTarget().isFollowed_by());
                }
                break;
            case R.id.civ_middle_user_icon:
            case R.id.tv_middle_author_name:
                //进入用户页面
                HomePageActivity.open(App.getInstance(), song.getUid());
                break;
            case R.id.iv_mv_more:
                //更多
                dealMoreOption();
                break;
            case R.id.iv_play_icon:
                //播放
                if (dj_mv_view.isPlaying()) {
                    dj_mv_view.pause();
                } else {
                    dj_mv_view.start();
                }
                break;

            case R.id.iv_replay_icon:
                dj_mv_view.start();
                break;
            case R.id.tv_comment:
                //评论
                ll_bottom_content.setTranslationY(DisplayUtil.getScreenWidth(App.getInstance()) / (16f / 9) + DisplayUtil.dp2px(App.getInstance(), 140));
                ll_bottom_content.forceLayout();
                menuScroll = true;
                refreshLayout.closeHeaderOrFooter();
                rv_comment_list.scrollToPosition(0);
                // The keyboard opens from this button only when there are no comments yet;
                // otherwise the tap just brings the list into view.
                if (emotionMainFragment == null || commentCount > 0) {
                    return;
                }
                emotionMainFragment.setHint("经常评论的人粉丝多");
                emotionMainFragment.showVideoMenu();
                emotionMainFragment.show(getSupportFragmentManager(), "MvCommentActivity");
                mSongComment = null;
                break;
            // The input field always opens the keyboard for a top-level comment, then aligns the
            // sheet as the comment button does.
            case R.id.et_comment:
                //评论
                if (emotionMainFragment == null) {
                    return;
                }
                emotionMainFragment.setHint("经常评论的人粉丝多");
                emotionMainFragment.showVideoMenu();
                emotionMainFragment.show(getSupportFragmentManager(), "MvCommentActivity");
                mSongComment = null;
                ll_bottom_content.setTranslationY(DisplayUtil.getScreenWidth(App.getInstance()) / (16f / 9) + DisplayUtil.dp2px(App.getInstance(), 140));
                ll_bottom_content.forceLayout();
                menuScroll = true;
                smoothScrollToPosition(0);
                break;
            case R.id.tv_favorite:
                //收藏
                handleFavorite();
                break;
            case R.id.tv_mv_quality:
                //切换清晰度
                dealQualityOption();
                break;
        }
    }

    /**
     * Likes the video once: hasLike blocks repeats, and success adds the mid to the
     * CACHE_LIKE_SONG list, raises the count and redraws.
     */
    private void dealLike() {
        if (hasLike) {
            return;
        }

        if (!SessionUtil.isLogin(getActivity(), true)) return;
        String url = UrlManager.get().getUrlByKey("songtopic_like_song");
        User user = SessionUtil.getSession(App.getInstance());
        Subscription subscribe = NetClient.getApi().likeSong(url, song.getMid(), user.getSig())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.LikeSong>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isFinishing() && !isDestroyed() && e != null) {
                            ToastUtil.toast(getActivity(), "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.LikeSong likeSong) {
                        // The page may be closing by the time the response arrives, so the cache
                        // and UI are touched only while it is alive.
                        if (!isFinishing() && !isDestroyed() && BaseResp.isSuccess(getActivity(), likeSong)) {
                            hasLike = true;
                            String like = (String) SPUtils.get(App.getInstance(), "CACHE_LIKE_SONG", "");
                            like += (song.getMid() + ",");
                            SPUtils.put(App.getInstance(), "CACHE_LIKE_SONG", like);
                            song.setLike(song.getLike() + 1);
                            updateLikeInfo();
                        }
                    }
                });
        mSubscriptions.add(subscribe);
    }


    // 清晰度选择
    private void dealQualityOption() {

        List<KMenu> menus = new ArrayList<>();
        KMenu m = new KMenu(R.id.menu_1, "标清", null);
        KMenu h = new KMenu(R.id.menu_2, "高清", null);

        if ("m".equals(currentQuality)) {
            m.selectedColorRes = R.color.dj_color_EC2D64;
        } else if ("h".equals(currentQuality)) {
            h.selectedColorRes = R.color.dj_color_EC2D64;
        }

        menus.add(m);
        menus.add(h);

        DialogUtil.showBottomMenuDialog(getActivity(), menus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = v.getId();
                if (id == R.id.menu_1) {
                    if (!"m".equals(currentQuality)) {
                        currentQuality = "m";
                        changeQuality();
                    }
                } else if (id == R.id.menu_2) {
                    if (!"h".equals(currentQuality)) {
                        currentQuality = "h";
                        changeQuality();
                    }
                }
            }
        });
    }

    //切换清晰度
    private void changeQuality() {
        String path = song.getPath();

        for (DownloadInfo info : qualityList) {
            if (currentQuality.equals(info.getQuality())) {
                path = info.getPath();
            }
        }
        dj_mv_view.setUrl(path, currentPosition);

        tv_mv_quality.setText("m".equals(currentQuality) ? "标清" : "高清");
    }

    /**
     * 点击关注按钮 点击时
     */
    private void onFollow(final String uid, final boolean isUnFollow) {

        if (isUnFollow) {
            new androidx.appcompat.app.AlertDialog.Builder(getActivity()).setMessage("确认取消关注？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendFollowToServer(uid, isUnFollow);
                }
            }).setNegativeButton("取消", null).create().show();

        } else {
            sendFollowToServer(uid, isUnFollow);
        }

    }

    /**
     * 发送关注或者取消关注的请求
     */
    public void sendFollowToServer(final String uid, final boolean isUnFollow) {

        if (!SessionUtil.isLogin(getActivity(), true)) return;

        String followUrl = "";
        if (TextUtils.isEmpty(followUrl)) {
            ToastUtil.toast(getActivity(), "接口地址错误");
            return;
        }

        User user = SessionUtil.getSession(getActivity());

        Subscription subscription = NetClient.getApi().followAndUnFollowUser(followUrl, uid, user.getSig())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (e != null) {
                            ToastUtil.toast(getActivity(), "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResp baseResp) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (BaseResp.isSuccess(getActivity(), baseResp)) {
                            // The follow state is fetched again rather than flipped locally, so
                            // the icons show the server's view.
                            if (song.getUid() != null) {
                                queryRelationShipFromServer(song.getUid());
                            }
                            ToastUtil.toast(getActivity(), (isUnFollow ? "取消" : "") + "关注成功");
                        }
                    }
                });
        mSubscriptions.add(subscription);

    }

    //举报弹窗
    private void showOtherReportDialog(final KSongComment comment) {
        View inflate = LinearLayout.inflate(this, R.layout.dj_base_dialog_edittext, null);
        final EditText dialog_et = inflate.findViewById(R.id.dialog_et);
        dialog_et.setHint("输入举报内容...");


        final androidx.appcompat.app.AlertDialog show = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setView(inflate)
                .setTitle("请输入举报内容")
                .setPositiveButton("确认", null)
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                    }
                })
                .create();

        show.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = show.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = dialog_et.getText().toString();
                            if (TextUtils.isEmpty(content)) {
                                ToastUtil.toast(VideoCommentActivity.this, "举报内容不能为空");
                                return;
                            } else {
                                int chineseCount = StringUtil.getChineseCount(content);
                                // Limit of 255 counting the text length plus
                                // StringUtil.getChineseCount: 200 characters with a count of 60
                                // give 260 and are rejected.
                                if (content.length() + chineseCount > 255) {
                                    ToastUtil.toast(VideoCommentActivity.this, "举报内容过长");
                                    return;
                                }
                            }

                            sendFeedBackToServer(content, comment);
                            show.dismiss();

                        }
                    });
                }
            }
        });

        show.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        show.show();
    }

    //举报
    public void sendFeedBackToServer(String content, final KSongComment comment) {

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

        if (session == null || TextUtils.isEmpty(session.getSig())) {
            return;
        }

        Subscription subscribe = NetClient.getApi().report(url, comment.getUid() + "", content, session.getSig()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<BaseResp>() {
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
                if (resp == null || !resp.isSuccess(VideoCommentActivity.this)) {
                    return;
                }
                ToastUtil.toast(getActivity(), "举报成功");
            }
        });
        mSubscriptions.add(subscribe);
    }

    /**
     * Closes any open comment page, pauses the other players, then starts this page with the video
     * and the comment to scroll to.
     */
    public static void open(Activity activity, Video song, KSongComment comment) {
        //关闭其他页面的评论详情
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent(CLOSE_VIDEO_COMMENT_ACTIVITY));
        //暂停其他页面的音乐
        AudioPlayer.getInstance().otherPause();
        CustomSoundsPlayer.getInstance().otherPause();

        Intent intent = new Intent(activity, VideoCommentActivity.class);
        intent.putExtra(PARAM_SONG_COMMENT, comment);
        intent.putExtra(PARAM_SONG, song);
        activity.startActivity(intent);
    }

    /**
     * Same as above without a target comment, so the list opens at its newest comments.
     */
    public static void open(Activity activity, Video song) {
        //关闭其他页面的评论详情
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent(CLOSE_VIDEO_COMMENT_ACTIVITY));
        //暂停其他页面的音乐
        AudioPlayer.getInstance().otherPause();
        CustomSoundsPlayer.getInstance().otherPause();

        Intent intent = new Intent(activity, VideoCommentActivity.class);
        intent.putExtra(PARAM_SONG, song);
        activity.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.dj_mv_comment_detail;
    }

    public void initEmotionMainFragment() {

        // Reuses the fragment from the fragment manager when one is there, so a recreated activity
        // keeps a single input dialog.
        emotionMainFragment = DJKeyboardMainFragment.restoredOrNew(getSupportFragmentManager());

        emotionMainFragment.setShowsDialog(true);
        emotionMainFragment.setListener(this);

        // Opened with a reply target, the input starts without the video menu.
        if (mSongComment != null) {
            emotionMainFragment.hideVideoMenu();
        }
    }

    @Override
    public void onSendClick(String content, ResMetaInfo resMetaInfo) {
        // A resource with no server rid yet (rid <= 0) must be uploaded before the comment can be
        // posted.
        if (resMetaInfo != null && resMetaInfo.getRid() <= 0) {
            MyCommentSheet commentInfoByMd5 = LocalCommentUploadManager.getInstance().getCommentInfoByMd5(resMetaInfo.getMd5());

            // The same file, found by md5, already has a rid from an earlier upload, so the
            // comment is posted straight away with it.
            if (commentInfoByMd5 != null && commentInfoByMd5.getRid() > 0) {
                //此次评论的资源 已经上传过了（点击了发送）,直接用
                resMetaInfo.setRid(commentInfoByMd5.getRid());
                sendNewComment(content, song, mSongComment, resMetaInfo);
                emotionMainFragment.justSetHint("");

                return;
            }

            MyCommentSheet mySongComment = new MyCommentSheet();
            // Integer.parseInt throws NumberFormatException if the video id is not an int; the
            // upload callbacks later compare this sid with song.getId() as a string.
            mySongComment.setSid(Integer.parseInt(song.getId())); //song id
            // The reply target is stored as a tid string, empty for top-level; onSuccess turns it
            // back into a target comment.
            mySongComment.setToTid(mSongComment == null ? "" : (mSongComment.getTid() + "")); //totid
            mySongComment.setTime(resMetaInfo.getTime());
            mySongComment.setContent(content);
            mySongComment.setFormat(resMetaInfo.getFormat());
            mySongComment.setMd5(resMetaInfo.getMd5());
            mySongComment.setSize(resMetaInfo.getSize());
            mySongComment.setFormat(resMetaInfo.getFormat());
            mySongComment.setPath(resMetaInfo.getPath());
            mySongComment.setType(resMetaInfo.getType());
            mySongComment.setVideoPath(resMetaInfo.getVideoPath());

            // The loading dialog is shown only for jpg resources. It is hidden when the upload or
            // its audit fails, and by every callback of sendNewComment.
            if (resMetaInfo.getFormat().equals("jpg")) {
                DialogUtils.showLoadingDialog(this);
            }
            // The upload runs in the manager; onStart adds the placeholder row and onSuccess posts
            // the comment.
            LocalCommentUploadManager.getInstance().addResTask(mySongComment, App.getInstance());
            emotionMainFragment.justSetHint("");
            return;
        }


        sendNewComment(content, song, mSongComment, resMetaInfo);
        emotionMainFragment.justSetHint("");
    }

    @Override
    public void onOpen() {
        // Swipe-back is off while the input dialog is open, so a swipe there does not close the
        // page.
        setSwipeBackEnable(false);
    }

    @Override
    public void onClose() {
        setSwipeBackEnable(true);
    }

    /**
     * Scrolls after 200 ms so list changes made just before have been laid out.
     */
    public void smoothScrollToPosition(final int position) {
        rv_comment_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothMoveToPosition(rv_comment_list, position);
            }
        }, 200);
    }


    /**
     * Upload started or restarted for a sheet; only sheets of this video are handled, matched by
     * sheet id.
     */
    @Override
    public void onStart(MyCommentSheet myCommentSheet) {
        if (!Objects.equals(song.getId(), myCommentSheet.getSid() + "")) {
            return;
        }
        boolean found = false;
        for (int i = 0; i < data.size(); i++) {
            KSongComment mComment = data.get(i);
            if (mComment.commentSheet == null) {
                continue;
            }
            if (mComment.commentSheet.getId() == myCommentSheet.getId()) {
                found = true;
                mComment.commentSheet.setStatus(myCommentSheet.getStatus());
                adapter.notifyItemChanged(i);
                smoothScrollToPosition(0);
                break;
            }
        }
        // A sheet not yet in the list, such as one just queued from onSendClick, gets a new
        // placeholder row at the top.
        if (!found) {
            KSongComment comment = new KSongComment();
            comment.commentSheet = myCommentSheet;
            comment.setUser(SessionUtil.getSession(getBaseContext()));
            comment.setUid(myCommentSheet.getUid());
            data.add(0, comment);
            adapter.notifyItemInserted(0);
            smoothScrollToPosition(0);
        }
    }

    @Override
    public void onFail(MyCommentSheet myCommentSheet, String msg) {
        if (!Objects.equals(song.getId(), myCommentSheet.getSid() + "")) {
            return;
        }
        // Hides the dialog that onSendClick shows for jpg resources, then marks the row with the
        // failed status so it can be retried from its upload button.
        DialogUtils.hideLoadingDialog();
        for (int i = 0; i < data.size(); i++) {
            KSongComment mComment = data.get(i);
            if (mComment.commentSheet == null) {
                continue;
            }
            if (mComment.commentSheet.getId() == myCommentSheet.getId()) {
                mComment.commentSheet.setStatus(myCommentSheet.getStatus());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onUploadProgress(MyCommentSheet myCommentSheet, int progress) {
        if (!Objects.equals(song.getId(), myCommentSheet.getSid() + "")) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            KSongComment mComment = data.get(i);
            if (mComment.commentSheet == null) {
                continue;
            }
            if (mComment.commentSheet.getId() == myCommentSheet.getId()) {
                mComment.commentSheet.setStatus(myCommentSheet.getStatus());
                mComment.commentSheet.uploadProgress = myCommentSheet.uploadProgress;
                mComment.commentSheet.setEstimatedTime(myCommentSheet.getEstimatedTime());
                // Only the progress view is refreshed instead of rebinding the whole row.
                adapter.notifyProgress(mComment.commentSheet);
                break;
            }
        }
    }

    /**
     * Upload done: the placeholder row is removed before the real comment is posted, so the two
     * never show together.
     */
    @Override
    public void onSuccess(MyCommentSheet myCommentSheet) {
        if (!Objects.equals(song.getId(), myCommentSheet.getSid() + "")) {
            return;
        }
        int indexRemoved = -1;
        for (int i = 0; i < data.size(); i++) {
            KSongComment mComment = data.get(i);
            if (mComment.commentSheet == null) {
                continue;
            }

            if (mComment.commentSheet.getId() == myCommentSheet.getId()) {
                data.remove(i);
                indexRemoved = i;
                break;
            }
        }
        //删除称功，调用接口
        if (indexRemoved >= 0) {
            // The adapter drops its own state for this sheet as well as the row.
            adapter.removeKey(myCommentSheet);
            adapter.notifyItemRemoved(indexRemoved);
        }
        // After the upload succeeds, the comment is posted with the uploaded rid, replying to the
        // comment whose tid was stored when it was sent (the row itself, if the list holds it).
        KSongComment target = null;
        if (!TextUtils.isEmpty(myCommentSheet.getToTid())) {
            target = new KSongComment();
            target.setTid(Long.parseLong(myCommentSheet.getToTid()));
            // Only top-level rows are searched; a tid not among them leaves a new comment carrying
            // just that tid as the reply target.
            for (KSongComment comment : data) {
                if (comment.getTid() == target.getTid()) {
                    target = comment;
                    break;
                }
            }
        }
        sendNewComment(myCommentSheet.getContent(),
                song,
                target,
                new ResMetaInfo(myCommentSheet.getType(), myCommentSheet.getPath()).setRid(myCommentSheet.getRid()));
    }

    /**
     * The server rejected the resource: the placeholder is removed, nothing is posted and the
     * server's message is shown.
     */
    @Override
    public void onAuditFailed(MyCommentSheet myCommentSheet, String message) {
        if (!Objects.equals(song.getId(), myCommentSheet.getSid() + "")) {
            return;
        }
        DialogUtils.hideLoadingDialog();
        int indexRemoved = -1;

        for (int i = 0; i < data.size(); i++) {
            KSongComment mComment = data.get(i);
            if (mComment.commentSheet == null) {
                continue;
            }

            if (mComment.commentSheet.getId() == myCommentSheet.getId()) {
                data.remove(i);
                indexRemoved = i;
                break;
            }
        }
        if (indexRemoved >= 0) {
            adapter.removeKey(myCommentSheet);
            adapter.notifyItemRemoved(indexRemoved);
        }

        ToastUtil.toast(App.getInstance(), message);

    }


    /**
     * Likes and deletes made in the comment thread reach this list by tid.
     */
    @Override
    public void likeUpdate(KSongComment comment) {
        if (comment != null && adapter != null) {
            adapter.notifyItem(comment);
        }
    }

    @Override
    public void deleteUpdate(KSongComment comment) {
        // removeItem returns how many rows it dropped; the total changes only when this list held
        // the comment.
        if (comment != null && adapter != null && adapter.removeItem(comment) > 0) {
            commentCount = commentCount - comment.getReply() - 1;
            tv_comment_count.setText(String.format("全部评论 (%s)", commentCount + ""));
        }
    }

    /**
     * New comments from other screens are not added here.
     */
    @Override
    public void createUpdate(KSongComment comment) {

    }

    /**
     * Set by the comment buttons and cleared by a touch on the list; see the list's scroll
     * listener.
     */
    private boolean menuScroll = false;
    /**
     * Whether the video was playing when the page was paused; onResume restarts playback only when
     * true.
     */
    private boolean isPlaying = false;

    @Override
    public void onVideoPause() {
        iv_replay_icon.setVisibility(View.INVISIBLE);
        iv_play_icon.setSelected(false);
        // Full highlight; onVideoPlayComplete dims the frame to 0.3 behind the replay icon.
        dj_mv_view.setHighlight(1f);
        // Pausing stops the play-time tick and cancels auto-hide so the controls stay up.
        handler.removeMessages(MSG_ADD_PLAY_TIME);
        handler.removeMessages(MSG_HIDE_SEEK_BAR);
    }

    @Override
    public void onVideoStart() {
        iv_replay_icon.setVisibility(View.INVISIBLE);
        iv_play_icon.setSelected(true);
        dj_mv_view.setHighlight(1f);
        // Removing first keeps a single tick chain running when start is reported more than once.
        handler.removeMessages(MSG_ADD_PLAY_TIME);
        handler.sendEmptyMessageDelayed(MSG_ADD_PLAY_TIME, 1000);

        handler.removeMessages(MSG_HIDE_SEEK_BAR);
        // Controls hide three seconds after playback starts unless a tap resets the timer.
        handler.sendEmptyMessageDelayed(MSG_HIDE_SEEK_BAR, 3000);
    }

    @Override
    public void onVideoProgress(long currentPosition, long duration) {
        if (!isDragging) {
            // Progress is a percentage of 0 to 100: 30,000 ms of 120,000 ms gives 25.
            current_seekbar.setProgress((int) (currentPosition * 1f / duration * 100));
            this.currentPosition = currentPosition;
        }
        current_time_tv.setText(generateTime(currentPosition));
        all_time_tv.setText(generateTime(duration));
    }

    /**
     * Formats ms as mm:ss, adding hours only when there are any: 65,000 gives 01:05, 3,725,000
     * gives 01:02:05.
     */
    private String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) :
                String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public void onVideoSizeChange(int width, int height) {

    }

    @Override
    public void onVideoPlayComplete() {
        // The replay icon replaces play, and onTap ignores taps while it shows.
        iv_play_icon.setVisibility(View.INVISIBLE);
        iv_replay_icon.setVisibility(View.VISIBLE);
        dj_mv_view.setHighlight(0.3f);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isDragging = false;
        // Progress is turned into a fraction of the whole, so 40 seeks to 0.4 of the video.
        dj_mv_view.seekTo(seekBar.getProgress() * 1f / 100);
    }

    @Override
    public void onSlide() {

    }

    @Override
    public void onUpSlide() {

    }

    /**
     * A tap toggles the player controls; once shown, they hide again after three seconds only
     * while the video plays.
     */
    @Override
    public void onTap() {

        if (iv_replay_icon.isShown()) {
            return;
        }

        handler.removeMessages(MSG_HIDE_SEEK_BAR);
        if (rl_seek_bar_container.isShown()) {

            iv_mv_more.setVisibility(View.INVISIBLE);
            tv_mv_quality.setVisibility(View.INVISIBLE);
            v_top_bg.setVisibility(View.INVISIBLE);
            v_bottom_bg.setVisibility(View.INVISIBLE);
            rl_seek_bar_container.setVisibility(View.INVISIBLE);
            iv_play_icon.setVisibility(View.INVISIBLE);

            iv_mv_fullscreen.setVisibility(isVideoVertical || isFullScreen ? View.GONE : View.INVISIBLE);
        } else {

            iv_mv_more.setVisibility(View.VISIBLE);
            tv_mv_quality.setVisibility(View.VISIBLE);
            v_top_bg.setVisibility(View.VISIBLE);
            v_bottom_bg.setVisibility(View.VISIBLE);
            rl_seek_bar_container.setVisibility(View.VISIBLE);
            iv_play_icon.setVisibility(View.VISIBLE);

            iv_mv_fullscreen.setVisibility(isVideoVertical || isFullScreen ? View.GONE : View.VISIBLE);
            if (dj_mv_view.isPlaying()) {
                handler.sendEmptyMessageDelayed(MSG_HIDE_SEEK_BAR, 3000);
            }
        }
    }

    /**
     * Toggles favorite on the server; mIsFavorite and the label change on any response, while
     * IsFavoriteManager's record is updated only when the response is not an error.
     */
    private void handleFavorite() {

        if (!SessionUtil.isLogin(this, true)) {
            return;
        }
        User user = SessionUtil.getSession(this);
        if (mIsFavorite) {
            String delVideoUrl = UrlManager.get().getUrlByKey("video_del_favorite");

            Subscription subscribe = NetClient.getApi().delVideoFromFavorite(delVideoUrl, user.getSig(), song.getMid()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<RespBody.StringResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        ToastUtil.toast(VideoCommentActivity.this, e.getMessage());
                    }
                }

                @Override
                public void onNext(RespBody.StringResult videoFavoriteResp) {
                    if (videoFavoriteResp != null && !videoFavoriteResp.isError()) {
                        IsFavoriteManager.getInstance().delShortFavorite(song.getMid());
                    }
                    mIsFavorite = false;
                    updateFavoriteState();
                    ToastUtil.toast(VideoCommentActivity.this, "已取消收藏");
                }
            });
            mSubscriptions.add(subscribe);
        } else {
            String addVideoUrl = UrlManager.get().getUrlByKey("video_insert_favorite");

            Subscription subscribe = NetClient.getApi().addVideoToFavorite(addVideoUrl, user.getSig(), song.getMid()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<RespBody.StringResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        ToastUtil.toast(VideoCommentActivity.this, e.getMessage());
                    }
                }

                @Override
                public void onNext(RespBody.StringResult videoFavoriteResp) {
                    if (videoFavoriteResp != null && !videoFavoriteResp.isError()) {
                        IsFavoriteManager.getInstance().addToFavorite(song.getMid());
                    }
                    mIsFavorite = true;
                    updateFavoriteState();
                    ToastUtil.toast(VideoCommentActivity.this, "已收藏");
                }
            });
            mSubscriptions.add(subscribe);
        }

    }

    /**
     * Asks IsFavoriteManager for the video's state; a failed query shows it as not favorited.
     */
    private void updateFavoriteState() {

        IsFavoriteManager.getInstance().isFavorite(this, song, null, new IsFavoriteManager.OnIsFavoriteListener() {
            @Override
            public void onIsFavorite(boolean isFavorite) {
                mIsFavorite = isFavorite;
                tv_favorite.setSelected(isFavorite);
                tv_favorite.setText(isFavorite ? "已收藏" : "收藏");
            }

            @Override
            public void onQueryFail(String msg) {
                mIsFavorite = false;
                tv_favorite.setSelected(false);
                tv_favorite.setText("收藏");
            }
        });

    }


    /**
     * The single 问题反馈 item opens the feedback web page with fromUid (0 when logged out) and mid
     * added as query parameters.
     */
    private void dealMoreOption() {

        List<KMenu> menus = new ArrayList<>();
        menus.add(new KMenu(R.id.menu_1, "问题反馈", null));

        DialogUtil.showBottomMenuDialog(getActivity(), menus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.menu_1) {
                    User user = SessionUtil.getSession(getActivity());
                    String url = UrlManager.get().getUrlByKey("feedback_report_mv");
                    String uid = "0";
                    if (!CheckUtil.isEmpty(user) && !CheckUtil.isEmpty(user.getUid())) {
                        uid = user.getUid();
                    }
                    if (!CheckUtil.isEmpty(song) && !CheckUtil.isEmpty(song.getMid())) {
                        // A '?' already present means the url has parameters, so fromUid joins
                        // with '&'; mid always follows with '&'.
                        if (url.contains("?")) {
                            url += "&fromUid=" + uid;
                        } else {
                            url += "?fromUid=" + uid;
                        }
                        url += "&mid=" + song.getMid();
                        H5Activity.open(getActivity(), url);
                    } else {
                        ToastUtil.toast(VideoCommentActivity.this, "视频为空或者mid为空");
                    }

                }
            }
        });
    }

    /**
     * Keeps only the two qualities the menu offers; other entries of the download list are
     * ignored.
     */
    private void initQualityList() {
        List<DownloadInfo> downloadInfoList = song.getListDownload();
        for (DownloadInfo info : downloadInfoList) {
            if ("m".equals(info.getQuality()) || "h".equals(info.getQuality())) {
                qualityList.add(info);
            }
        }
    }

    /**
     * Fired on rotation: the layout follows the new orientation, so landscape videos get the
     * fullscreen layout after switchFullScreen rotates the screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        switchFullScreenUI();
        NotchTools.getFullScreenTools().fullScreenUseStatus(this);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back leaves fullscreen instead of closing the page.
        if (isFullScreen) {
            switchFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isFullScreen && keyCode == KeyEvent.KEYCODE_BACK) {
            switchFullScreen(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Vertical videos change layout without rotating; landscape videos toggle the fullscreen flag
     * and orientation, and onConfigurationChanged then applies the layout.
     */
    private void switchFullScreen(boolean fullscreen) {
        if (fullscreen) {
            if (isVideoVertical) {
                fullScreenUI();
                return;
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            if (isVideoVertical) {
                unFullScreenUi();
                return;
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later the page keeps drawing under transparent status and
                // navigation bars after leaving fullscreen.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
    }


    private void switchFullScreenUI() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenUI();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            unFullScreenUi();
        }

    }

    private void fullScreenUI() {
        isFullScreen = true;
        ViewGroup.LayoutParams layoutParams = dj_mv_view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dj_mv_view.setLayoutParams(layoutParams);

        ((VideoContentBehavior) ((CoordinatorLayout.LayoutParams) rl_mv_container.getLayoutParams()).getBehavior()).setCanMove(false);
        iv_mv_fullscreen.setVisibility(View.GONE);
        float height = DisplayUtil.getScreenHeight(App.getInstance());
        // Places the seek bar 44 dp above the screen bottom and centers the 64 dp play icons
        // vertically: (height - 64 dp) / 2.
        rl_seek_bar_container.setTranslationY(height - DisplayUtil.dp2px(App.getInstance(), 44));
        iv_play_icon.setTranslationY((height - DisplayUtil.dp2px(App.getInstance(), 64)) / 2);
        iv_replay_icon.setTranslationY((height - DisplayUtil.dp2px(App.getInstance(), 64)) / 2);
        iv_mv_back.setImageResource(R.drawable.dj_comment_video_normal);
        // Hides the comment sheet so only the video shows.
        refreshLayout.setVisibility(View.INVISIBLE);

        if (dj_mv_view != null) {
            dj_mv_view.requestUpdate();
        }
    }


    /**
     * Restores the 16:9 player: on a 1080 px wide screen the height becomes (int) 607.5 = 607 px,
     * and the controls are placed against that height.
     */
    private void unFullScreenUi() {
        isFullScreen = false;
        ViewGroup.LayoutParams layoutParams = dj_mv_view.getLayoutParams();
        layoutParams.width = DisplayUtil.getScreenWidth(App.getInstance());
        layoutParams.height = (int) (DisplayUtil.getScreenWidth(App.getInstance()) * 9f / 16);
        dj_mv_view.setLayoutParams(layoutParams);

        ((VideoContentBehavior) ((CoordinatorLayout.LayoutParams) rl_mv_container.getLayoutParams()).getBehavior()).setCanMove(true);
        float height = DisplayUtil.getScreenWidth(App.getInstance()) * 9f / 16;

        rl_seek_bar_container.setTranslationY(height - DisplayUtil.dp2px(App.getInstance(), 44));
        iv_play_icon.setTranslationY((height - DisplayUtil.dp2px(App.getInstance(), 64)) / 2);
        iv_replay_icon.setTranslationY((height - DisplayUtil.dp2px(App.getInstance(), 64)) / 2);
        iv_mv_fullscreen.setVisibility(View.VISIBLE);
        iv_mv_back.setImageResource(R.drawable.dj_ic_audio_player_back);
        refreshLayout.setVisibility(View.VISIBLE);

        if (dj_mv_view != null) {
            dj_mv_view.requestUpdate();
        }
    }


}
