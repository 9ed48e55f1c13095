/*
 * Shows the first media item of a comment passed in the launching intent, either as a still image
 * or as an animated GIF, and lets the user like it, reply to it, save it as an emoji, download it,
 * delete it or report it. onCreate reads the comment and calls initView, which loads the picture
 * with Glide and fills in the like and reply counters. Click handlers then send network calls
 * built from UrlManager keys through NetClient; each is subscribed on a new thread, observed on
 * the main thread, and added to mSubscriptions. Outcomes go back to the caller through setResult,
 * as a reply request, a deletion or an updated like count.
 */
package cn.gallavia.soundsea.keyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.bean.ResMetaInfo;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.BaseResp;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;
import cn.gallavia.soundsea.ui.video.VideoCommentActivity;
import cn.gallavia.soundsea.utils.DialogUtil;
import cn.gallavia.soundsea.utils.DownloadUtils;
import cn.gallavia.soundsea.utils.PreferencesUtils;
import cn.gallavia.soundsea.utils.SessionUtil;
import cn.gallavia.soundsea.widget.BigView;
import cn.gallavia.soundsea.widget.DragPhotoView;

import com.gallavia.base.bean.KMenu;
import com.gallavia.base.interfaces.OnFileDownloadProgressListener;
import com.gallavia.base.utils.CheckUtil;
import com.gallavia.base.utils.ClickUtils;
import com.gallavia.base.utils.DisplayUtil;
import com.gallavia.base.utils.LogUtil;
import com.gallavia.base.utils.MD5Util;
import com.gallavia.base.utils.NetworkUtils;
import com.gallavia.base.utils.SdCardUtils;
import com.gallavia.base.utils.StringUtil;
import com.gallavia.base.utils.ToastUtil;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Gets download callbacks from DownloadUtils through OnFileDownloadProgressListener, and the
 * drag-to-close gesture from DragPhotoView through OnExitListener.
 */
public class GIfAndImageActivity extends BaseSwipeBackActivity implements OnFileDownloadProgressListener, DragPhotoView.OnExitListener {


    /**
     * open() stores the serialized comment under this key, and the reply and like results send the
     * comment back under the same key.
     */
    public static final String PARAM_SONG_COMMENT = "param_song_comment";
    /**
     * Set to true only in the result of a reply tap, so the caller can tell a reply request apart
     * from other results that carry the comment.
     */
    public static final String PARAM_SONG_SHOW_KEYBOARD = "PARAM_SONG_SHOW_KEYBOARD";
    /**
     * Assigned in onCreate before initView runs. Every handler reads it, and likeSongComment
     * changes its like count in place.
     */
    private KSongComment songComment;
    /**
     * First entry of songComment.media_content. It is the only entry this screen displays,
     * favorites or downloads.
     */
    private KSongComment.ResInfo resInfo;

    /**
     * Used for normal-ratio images and for all GIFs. It also reports the drag-out gesture that
     * closes the screen.
     */
    @BindView(R.id.iv_show)
    DragPhotoView iv_show;
    /**
     * Used only for still images that are at least 16:9 tall; otherwise it is hidden.
     */
    @BindView(R.id.bv_show)
    BigView bv_show;

    @BindView(R.id.iv_add_favorite)
    ImageView
            iv_add_favorite;


    @BindView(R.id.iv_download)
    ImageView iv_download;


    @BindView(R.id.iv_zan)
    ImageView iv_zan;

    @BindView(R.id.tv_zan_count)
    TextView tv_zan_count;

    @BindView(R.id.tv_reply_count)
    TextView tv_reply_count;
    /**
     * Hidden and shown together with the two touch views when iv_option_menu is toggled.
     */
    @BindView(R.id.rl_bottom_container)
    RelativeLayout rl_bottom_container;
    @BindView(R.id.iv_option_menu)
    ImageView iv_option_menu;

    @BindView(R.id.v_touch_bottom)
    View v_touch_bottom;
    @BindView(R.id.v_touch_bg)
    View v_touch_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A missing extra or an empty media list shows a toast and finishes, so the rest of the
        // class can assume that songComment and resInfo are non-null.
        songComment = (KSongComment) getIntent().getSerializableExtra(PARAM_SONG_COMMENT);
        if (songComment == null || songComment.media_content == null || songComment.media_content.size() == 0) {
            ToastUtil.toast(App.getInstance(), "评论视频内容为空");
            finish();
            return;
        }
        // Any entries after index 0 are ignored.
        resInfo = songComment.media_content.get(0);
        initView();
    }


    private void initView() {
        // Any type other than "image" takes the GIF branch, while the favorite and download code
        // separately tests for "gif".
        if (resInfo.type.equals("image")) {
            String path = resInfo.url;
            // The image loads as a Bitmap into a SimpleTarget so its pixel size is known before
            // the code picks which view shows it.
            GlideApp.with(App.getInstance())
                    .asBitmap()
                    .load(path)
                    .skipMemoryCache(true)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                            float width = resource.getWidth() * 1f;
                            float height = resource.getHeight() * 1f;
                            // For example, 720x1600 gives 0.45, which is at most 9/16 (0.5625), so
                            // it goes to the scrollable BigView. 1080x1080 gives 1.0 and goes to
                            // iv_show.
                            float rate = width / height;
                            if (rate <= 9f / 16) {  //长图
                                iv_show.setVisibility(View.INVISIBLE);
                                bv_show.setVisibility(View.VISIBLE);
                                bv_show.setImage(resource);

                            } else {            //普通图
                                iv_show.setVisibility(View.VISIBLE);
                                bv_show.setVisibility(View.INVISIBLE);
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_show.getLayoutParams();
                                // Height is set to the full screen height and width is scaled to
                                // keep the aspect ratio. For example, a 1920 screen and a rate of
                                // 0.75 give a width of 1440, which can be wider than the screen.
                                lp.height = DisplayUtil.getScreenHeight(App.getInstance());
                                lp.width = (int) (lp.height * rate);
                                iv_show.setLayoutParams(lp);

                                iv_show.setImageDrawable(new BitmapDrawable(resource));
                            }
                        }
                    });
        } else {
            // GIFs are always drawn in iv_show, so the long-image view is hidden up front.
            bv_show.setVisibility(View.INVISIBLE);
            String path = resInfo.url;
            GlideApp.with(App.getInstance()).asGif().load(path).skipMemoryCache(true).into(new SimpleTarget<GifDrawable>() {
                @Override
                public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                    // The aspect ratio comes from the first frame, and sizing works as in the
                    // image branch.
                    float rate = resource.getFirstFrame().getWidth() * 1f / resource.getFirstFrame().getHeight();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_show.getLayoutParams();
                    lp.height = DisplayUtil.getScreenHeight(App.getInstance());
                    lp.width = (int) (lp.height * rate);
                    iv_show.setLayoutParams(lp);
                    // The first frame appears at once as a static bitmap. A second Glide request
                    // for the same path then loads into iv_show to animate it; unlike the first
                    // request, it does not skip the memory cache.
                    iv_show.setImageDrawable(new BitmapDrawable(resource.getFirstFrame()));
                    GlideApp.with(App.getInstance()).asGif().load(path).into(iv_show);
                }
            });
        }

        // The counters fill right away rather than waiting for the asynchronous image load.
        updateZan();
        // The reply count shows only when it is positive; zero leaves the text empty.
        tv_reply_count.setText(songComment.getReply() > 0 ? songComment.getReply() + "" : "");


        // The icon is unselected only for a logged-in user whose like list lacks this rid. A
        // logged-out user sees it selected, so tapping it shows the already-added toast instead of
        // adding.
        if (SessionUtil.getSession(App.getInstance()) != null && !LikeAndHistoryHelper.getInstance().containsInLike(resInfo.rid)) {
            iv_add_favorite.setSelected(false);
        } else {
            iv_add_favorite.setSelected(true);
        }

        // Enables dragging; onExit finishes the activity when the drag completes.
        iv_show.enable();
        iv_show.setOnExitListener(this);
    }


    /**
     * Liked state is read from the "slike_" + tid preference that likeSongComment writes, and the
     * count is read from songComment. Call it again after either one changes.
     */
    private void updateZan() {

        boolean isZaned = PreferencesUtils.loadPrefBoolean(App.getInstance(), "slike_" + songComment.getTid(), false);
        iv_zan.setSelected(isZaned);
        tv_zan_count.setSelected(isZaned);
        int zanCount = songComment.getLike();
        tv_zan_count.setText(zanCount + "");
    }

    @OnClick({R.id.iv_add_favorite, R.id.iv_download, R.id.iv_option_menu, R.id.ll_user_zan, R.id.ll_user_reply, R.id.app_res_image_close, R.id.app_res_image_more})
    public void onClick(View view) {

        // Drops taps that ClickUtils treats as too fast, for every id bound here.
        if (ClickUtils.isFastClick()) return;
        if (view.getId() == R.id.app_res_image_close) {  // 关闭
            finish();
        } else if (view.getId() == R.id.app_res_image_more) {  //更多

            showMenuDialog(songComment);

        } else if (view.getId() == R.id.iv_option_menu) { //显示隐藏

            // Selected means hidden: the bottom bar and both touch views become INVISIBLE, and
            // unselecting shows them again.
            iv_option_menu.setSelected(!iv_option_menu.isSelected());
            rl_bottom_container.setVisibility(iv_option_menu.isSelected() ? View.INVISIBLE : View.VISIBLE);
            v_touch_bottom.setVisibility(iv_option_menu.isSelected() ? View.INVISIBLE : View.VISIBLE);
            v_touch_bg.setVisibility(iv_option_menu.isSelected() ? View.INVISIBLE : View.VISIBLE);

        } else if (view.getId() == R.id.ll_user_zan) {    //点赞

            // An already-liked comment sends no request.
            if (iv_zan.isSelected()) {
                return;
            } else {
                likeSongComment();
            }

        } else if (view.getId() == R.id.ll_user_reply) {   //回复

            // Replying does not happen on this screen; the caller gets RESULT_OK with the keyboard
            // flag and the comment, and this screen closes.
            Intent intent = new Intent();
            intent.putExtra(PARAM_SONG_SHOW_KEYBOARD, true);
            intent.putExtra(PARAM_SONG_COMMENT, songComment);
            setResult(RESULT_OK, intent);
            finish();


        } else if (view.getId() == R.id.iv_add_favorite) {  //表情收藏


            // The icon's selection state is the only duplicate guard here. Type "gif" is stored as
            // TYPE_NET_GIF, and any other type as TYPE_NET_PIC.
            if (!iv_add_favorite.isSelected()) {

                iv_add_favorite.setSelected(true);
                LikeAndHistoryHelper.getInstance().addLike(new ResMetaInfo(resInfo.type.equals("gif") ? ResMetaInfo.TYPE_NET_GIF : ResMetaInfo.TYPE_NET_PIC, resInfo.url).setRid(resInfo.rid));
                ToastUtil.toast(App.getInstance(), "已添加至表情");
            } else {
                ToastUtil.toast(App.getInstance(), "该表情已添加过，请勿重复添加");
            }

        } else if (view.getId() == R.id.iv_download) {    //下载图片

            // The query string is stripped before hashing, so "a.gif?x=1" and "a.gif?x=2" map to
            // the same file name. The stripped URL is also the one downloaded.
            String url = resInfo.url;
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            String fileName = MD5Util.md5(url) + (resInfo.type.equals("gif") ? ".gif" : ".jpg");

            // A file already present in the picture directory under that hashed name stops a
            // second download.
            File downFile = new File(SdCardUtils.getPictureSdDir(App.getInstance()), fileName);
            if (downFile.exists()) {
                ToastUtil.toast(App.getInstance(), "当前文件已经下载");
                return;
            }
            // Progress and results come back through this activity's onDownload callbacks.
            DownloadUtils.downloadFileWithProgress(url, downFile, this);

        }
    }

    /**
     * Started for a result, so the RESULT_OK, RESULT_CODE_DELETE and RESULT_CODE_UPDATE intents
     * reach the caller's onActivityResult with this requestCode.
     */
    public static void open(Activity activity, KSongComment songComment, int requestCode) {
        Intent intent = new Intent(activity, GIfAndImageActivity.class);
        intent.putExtra(PARAM_SONG_COMMENT, songComment);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * isCanDeleteAllMsg is true when the user has a non-empty uid equal to the comment's uid, or
     * when authorized is 1. isMsgOwn is true only for a uid match.
     */
    private void showMenuDialog(final KSongComment songComment) {

        //获取当前用户信息
        User user = SessionUtil.getSession(GIfAndImageActivity.this);
        //哪些消息可以删除
        final boolean isCanDeleteAllMsg = user != null
                && ((!CheckUtil.isEmpty(user.getUid()) && user.getUid().equals(songComment.getUid()))
                || user.getAuthorized() == 1);

        //是否为消息所有者
        final boolean isMsgOwn = user != null && user.getUid().equals(songComment.getUid());
        // Report reasons become the sub-items of the report entry. The first three send a fixed
        // text, and "other" opens a free-text dialog instead.
        KMenu reportPoliticsMenu = new KMenu(R.id.menu_report_politics, "政治或色情内容", null);
        KMenu reportPersonAttackMenu = new KMenu(R.id.menu_report_persenal_attack, "人身攻击，辱骂类文字", null);
        KMenu reportGarbageCommentMenu = new KMenu(R.id.menu_report_garbage_comment, "发布垃圾评论进行骚扰", null);
        KMenu reportOtherMenu = new KMenu(R.id.menu_report_other, "其他", null);

        List<KMenu> kMenuReportSubs = new ArrayList<>();
        kMenuReportSubs.add(reportPoliticsMenu);
        kMenuReportSubs.add(reportPersonAttackMenu);
        kMenuReportSubs.add(reportGarbageCommentMenu);
        kMenuReportSubs.add(reportOtherMenu);


        List<KMenu> kMenus = new ArrayList<>();

        // Traced: the owner sees only Delete. An authorized non-owner sees Delete and Report. Any
        // other user sees one menu_1 entry labelled Report with the reason sub-items.
        if (isCanDeleteAllMsg) {                         //为管理用户,可删除所有消息

            kMenus.add(new KMenu(R.id.menu_1, "删除", null));  //删除
            if (!isMsgOwn) {                                                //不为当前用户自己
                kMenus.add(new KMenu(R.id.menu_2, "举报", kMenuReportSubs));    //举报
            }

        } else {                                    //普通用户
            // menu_1 carries both labels. In the click handler, menu_1 itself starts a deletion
            // only when isMsgOwn or isCanDeleteAllMsg holds, so for an ordinary non-owner only the
            // reason ids act.
            kMenus.add(new KMenu(R.id.menu_1, isMsgOwn ? "删除" : "举报", !isMsgOwn ? kMenuReportSubs : null));  //不为当前消息所有者,则为举报,否则可执行删除操作
        }

        DialogUtil.showBottomMenuDialog(getActivity(), kMenus, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int id = v.getId();
                if (id == R.id.menu_1) {//删除
                    if (isMsgOwn || isCanDeleteAllMsg) {
                        // Deletion waits for a confirmation dialog; "cancel" does nothing.
                        new AlertDialog.Builder(GIfAndImageActivity.this).
                                setMessage("确认删除当前评论？").
                                setNegativeButton("取消", null).
                                setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteSongComment(songComment);
                                    }
                                }).
                                show();
                    }

                } else if (id == R.id.menu_report_politics) {//政治或者色情内容
                    // The reason text is sent as the report content.
                    sendFeedBackToServer("政治或色情内容", songComment);
                } else if (id == R.id.menu_report_persenal_attack) {//人身攻击.辱骂类文字

                    sendFeedBackToServer("人身攻击.辱骂类文字", songComment);
                } else if (id == R.id.menu_report_garbage_comment) {//发布垃圾评论进行骚扰

                    sendFeedBackToServer("发表垃圾评论进行骚扰", songComment);
                } else if (id == R.id.menu_report_other) {//其他

                    showOtherReportDialog(songComment);

                }

            }
        });


    }


    /**
     * 删除消息
     *
     * @param songComment songComment
     */
    private void deleteSongComment(KSongComment songComment) {

        // Each guard returns silently, except for a missing "songtopic_del" URL, which shows a
        // toast. isLogin is called with true, leaving any login prompt to SessionUtil.
        if (songComment == null)
            return;

        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        if (!SessionUtil.isLogin(this, true)) {
            return;
        }

        String delMsgUrl = UrlManager.get().getUrlByKey("songtopic_del");
        if (TextUtils.isEmpty(delMsgUrl)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        User user = SessionUtil.getSession(this);

        if (user == null) {
            return;
        }

        // The request is sent for the comment's uid, for its suid, or for an authorized user. The
        // suid match is a case the menu check does not offer.
        if (((user.getUid().equals(songComment.getUid())) || (user.getUid().equals(songComment.getSuid())) || (user.getAuthorized() == 1))) {
            // 删除消息

            Subscription subscribe = NetClient.getApi().deleteComment(delMsgUrl, user.getSig(), songComment.getTid() + "").
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribeOn(Schedulers.newThread()).
                    subscribe(new Subscriber<BaseResp>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e != null) {
                                ToastUtil.toast(GIfAndImageActivity.this, "网络访问错误");
                                LogUtil.exception(e);
                            }
                        }

                        @Override
                        public void onNext(BaseResp baseResp) {

                            // On success the comment goes back with RESULT_CODE_DELETE and the
                            // screen closes. A failed response changes nothing here.
                            if (baseResp != null && baseResp.isSuccess(getActivity())) {//删除成功
                                ToastUtil.toast(App.getInstance(), "删除成功...");
                                Intent mIntent = new Intent();
                                mIntent.putExtra(VideoCommentActivity.PARAM_SONG_COMMENT, songComment);
                                setResult(VideoCommentActivity.RESULT_CODE_DELETE, mIntent);
                                finish();
                            }
                        }
                    });
            // Kept in mSubscriptions, shared with the like and report requests.
            mSubscriptions.add(subscribe);
        }
    }


    /**
     * 用户为填写举报内容界面
     *
     * @param songComment songComment
     */
    private void showOtherReportDialog(final KSongComment songComment) {

        // Inflates the shared edit-text dialog layout that holds the report text field.
        View v = LinearLayout.inflate(this, R.layout.dj_base_dialog_edittext, null);
        final EditText dialog_et = (EditText) v.findViewById(R.id.dialog_et);
        dialog_et.setHint("输入举报内容...");
        // The positive button gets a null listener here and a real one in onShow. A validation
        // failure then returns without closing the dialog, whereas a builder listener would
        // dismiss on every click.
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this).setView(v).setTitle("请输入举报内容").setPositiveButton("确认", null).setNegativeButton("取消", null).
                setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //切换软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Dismissal toggles the soft keyboard, pairing with
                        // SOFT_INPUT_STATE_VISIBLE, which opens it when the dialog shows.
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton returns a button only after the dialog is shown, which is why the
                // listener is attached in onShow.
                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (b != null) {
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String reportContent = dialog_et.getText().toString();
                            if (TextUtils.isEmpty(reportContent)) {
                                ToastUtil.toast(GIfAndImageActivity.this, "举报内容不能为空");
                                return;
                            }

                            // getChineseCount is added to the string length before the 255 check.
                            // For example, a length of 200 plus a count of 60 gives 260, which is
                            // rejected.
                            if ((reportContent.length() + StringUtil.getChineseCount(reportContent)) > 255) {
                                ToastUtil.toast(GIfAndImageActivity.this, "举报内容过长");
                                return;
                            }

                            // 上传举报内容
                            sendFeedBackToServer(reportContent, songComment);
                            // Closes as soon as the request is started; the success toast arrives
                            // later from sendFeedBackToServer.
                            dialog.dismiss();
                        }
                    });
                }

            }
        });
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }


    /**
     * 向服务器发送举报
     *
     * @param content     content
     * @param songComment songComment
     */
    public void sendFeedBackToServer(String content, final KSongComment songComment) {
        // Every guard returns without feedback of its own, apart from what SessionUtil.isLogin
        // shows.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        if (songComment == null || TextUtils.isEmpty(songComment.getUid() + "")) {
            return;
        }
        if (!SessionUtil.isLogin(this, true)) {
            return;
        }
        String reportUrl = UrlManager.get().getUrlByKey("feedback_report");
        if (TextUtils.isEmpty(reportUrl))
            return;
        User user = SessionUtil.getSession(GIfAndImageActivity.this);
        if (user == null || TextUtils.isEmpty(user.getSig())) {
            return;
        }

        // The report names the comment author's uid together with the content, not the comment's
        // tid.
        Subscription sub = NetClient.getApi().report(reportUrl, songComment.getUid() + "", content, user.getSig()).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(
                Schedulers.newThread()).
                subscribe(new Subscriber<BaseResp>() {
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
                        // Success only shows a toast; no result is set and the screen stays open.
                        if (baseResp != null && baseResp.isSuccess(GIfAndImageActivity.this)) {
                            ToastUtil.toast(getActivity(), "举报成功");
                        }
                    }
                });

        mSubscriptions.add(sub);
    }

    @Override
    public int getContentView() {
        // Layout that supplies every view bound with BindView above.
        return R.layout.dj_activity_image_show;
    }

    @Override
    public void onDownloadStart() {

        // Only the start is announced; onDownloadUpdate does not use the progress value.
        ToastUtil.toast(App.getInstance(), "文件开始下载, 请耐心等待");

    }

    @Override
    public void onDownloadUpdate(int progress) {

    }

    @Override
    public void onDownloadSuccess(File file) {

        ToastUtil.toast(App.getInstance(), "文件下载完成, 可以在相册中查看");

        // Broadcasts a media scan of the saved file so the system gallery picks it up, matching
        // the toast's claim.
        Intent updateIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        updateIntent.setData(Uri.fromFile(file));
        sendBroadcast(updateIntent);

    }

    @Override
    public void onDownloadFail(String msg) {

    }


    /**
     * 点赞
     */
    private void likeSongComment() {

        // The same guard order as deleteSongComment, using the "songtopic_like" URL key.
        if (songComment == null)
            return;

        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        if (!SessionUtil.isLogin(this, true)) {
            return;
        }

        String likeUrl = UrlManager.get().getUrlByKey("songtopic_like");
        if (TextUtils.isEmpty(likeUrl)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        User user = SessionUtil.getSession(this);
        if (user == null) {
            return;
        }

        // The like is sent by tid with the user's sig and handled on the main thread.
        Subscription subscribe = NetClient.getApi().likeComment(likeUrl, user.getSig(), songComment.getTid() + "").
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.newThread()).
                subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(GIfAndImageActivity.this, "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResp baseResp) {

                        // A response carrying code 118 (already liked) only shows the server message
                        // and marks the comment liked locally and on screen. It does not increment
                        // the count or set a result, unlike the branch below.
                        if (baseResp != null && baseResp.getCode() == 118) {   //服务器定义

                            if (!TextUtils.isEmpty(baseResp.getErrmsg())) {
                                ToastUtil.toast(GIfAndImageActivity.this, baseResp.getErrmsg());
                            }
                            PreferencesUtils.savePrefBoolean(getActivity(), "slike_" + songComment.getTid(), true);
                            updateZan();
                            return;

                        }


                        // Success saves the like flag, adds one to the local count, and refreshes
                        // the views. It sets RESULT_CODE_UPDATE with the changed comment without
                        // finishing, so the caller receives it whenever this screen closes.
                        if (baseResp != null && baseResp.isSuccess(getActivity())) {

                            PreferencesUtils.savePrefBoolean(getActivity(), "slike_" + songComment.getTid(), true);
                            songComment.setLike(songComment.getLike() + 1);
                            updateZan();
                            //点赞成功
                            Intent mIntent = new Intent();
                            mIntent.putExtra(VideoCommentActivity.PARAM_SONG_COMMENT, songComment);
                            setResult(VideoCommentActivity.RESULT_CODE_UPDATE, mIntent);
                        }
                    }
                });
        mSubscriptions.add(subscribe);
    }

    @Override
    public void onExit(DragPhotoView view, float startX, float startY, float alpha, float scale) {

        // Called by DragPhotoView when a drag-out ends. overridePendingTransition(0, 0) after
        // finish removes the default close animation.
        finish();
        overridePendingTransition(0, 0);
    }

}
