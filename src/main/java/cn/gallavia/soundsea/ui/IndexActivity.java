/*
 * Launch screen that turns the incoming intent into navigation. dealIntent reads a link with the
 * soundsea scheme and, for the /playvideo path, takes its id and starts fetching the video detail.
 * A stored consent flag then chooses between a 2000 ms handler delay and a privacy dialog, and
 * each path that goes on ends in doNext. doNext opens the main screen, then the video page when
 * the path asked for it, and finishes. videoLoading and nextWaiting let doNext and the request
 * meet in either order, so whichever finishes second performs the navigation.
 */
package cn.gallavia.soundsea.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.BaseResp;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.BaseActivity;
import cn.gallavia.soundsea.ui.video.VideoCommentActivity;
import cn.gallavia.soundsea.utils.DialogUtil;

import com.gallavia.base.utils.SPUtils;

import java.util.Objects;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IndexActivity extends BaseActivity {

    /**
     * Matched against the launch intent's data. For a link whose scheme is soundsea and whose path
     * is /playvideo, dealIntent reads the id query parameter and fetches that video.
     */
    private static final String SCHEME = "soundsea";
    private static final String PLAY_VIDEO = "/playvideo";

    private boolean startMain = true;
    /**
     * Stays null when the intent carries no soundsea link, so every comparison with PLAY_VIDEO
     * fails and doNext opens only the main screen.
     */
    private String path;
    private String id;
    /**
     * Set only by a successful response. After an error, or a response that BaseResp.isSuccess
     * rejects, it is still null when handed to VideoCommentActivity.open.
     */
    private Video video;
    /**
     * True from the moment the request is subscribed until onCompleted or onError runs. While it
     * is set, doNext returns without navigating.
     */
    private boolean videoLoading;
    /**
     * Set by a doNext call that arrived during the request, so onVideoLoaded knows to call doNext
     * again.
     */
    private boolean nextWaiting;
    @Override
    public int getContentView() {
        return R.layout.activity_index;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dealIntent();
        // A plain launch with no link that only brings an existing task to the front closes this
        // screen at once. The splash delay and the privacy dialog never start in that case.
        if (TextUtils.isEmpty(path)) {
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
        }
        // The flag is written only when a privacy dialog is confirmed. After the first consent,
        // the screen waits 2000 ms and then calls doNext through the handler.
        if ((boolean) SPUtils.get(IndexActivity.this, "SL_SHOW_PRIVACY_FLAG", false)) {
            handler.sendEmptyMessageDelayed(MSG_JUMP_MAIN_ACTIVITY,2000);
        } else {
            showPrivacy();
        }
    }

    private void dealIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (Objects.equals(intent.getScheme(),SCHEME)) {
                path = intent.getData().getPath();
                if (Objects.equals(path,PLAY_VIDEO)) {
                    id = intent.getData().getQueryParameter("id");
                }
                if (Objects.equals(path,PLAY_VIDEO)) {
                    // doNext waits for this request, so the video page gets the video.
                    loadVideoInfo();
                }
            }
        }
    }


    private void loadVideoInfo() {

            String url = UrlManager.get().getUrlByKey("video_detail");
            videoLoading = true;
            // The call runs on a new thread and its callbacks arrive on the main thread. As a
            // result, video, videoLoading and nextWaiting are only touched from the UI thread.
            Subscription subscribe = NetClient.getApi().getVideoDetail(url,id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Subscriber<RespBody.VideoDetailResp>() {
                        @Override
                        public void onCompleted() {
                            // Completion and error both end the wait, so a failed request still
                            // releases a doNext that is waiting.
                            onVideoLoaded();
                        }

                        @Override
                        public void onError(Throwable e) {
                            onVideoLoaded();
                        }

                        @Override
                        public void onNext(RespBody.VideoDetailResp resp) {
                            // A response that BaseResp.isSuccess rejects leaves video as it was.
                            if (!BaseResp.isSuccess(App.getInstance(), resp)) {
                                return;
                            }
                            video = resp.getResult();
                        }
                    });
            mSubscriptions.add(subscribe);
    }

    /**
     * The video request has ended: a doNext that waited for it runs now.
     */
    private void onVideoLoaded() {
        videoLoading = false;
        if (nextWaiting) {
            doNext();
        }
    }

    private static final int MSG_JUMP_MAIN_ACTIVITY = 1;

    /**
     * Created without a Looper, so it runs on the thread that builds the activity. Its only
     * message, MSG_JUMP_MAIN_ACTIVITY, calls doNext once the splash delay has passed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_JUMP_MAIN_ACTIVITY) {
                doNext();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Leaving during the splash delay drops the pending jump to the main screen.
        handler.removeMessages(MSG_JUMP_MAIN_ACTIVITY);
        super.onDestroy();
    }


    /**
     * Confirming the first dialog stores the consent flag and goes on; cancelling it opens a
     * second dialog. In the second dialog, cancelling finishes without storing the flag, so the
     * privacy dialog shows again on the next launch. Confirming it stores the flag and goes on,
     * just as the first dialog does.
     */
    private void showPrivacy() {
        DialogUtil.showPrivacy(this, new DialogUtil.OnSubmitListener() {
            @Override
            public void onCancel(Dialog dialog) {
                DialogUtil.showBeforeExit(IndexActivity.this, new DialogUtil.OnSubmitListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        finish();
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        SPUtils.put(IndexActivity.this, "SL_SHOW_PRIVACY_FLAG", true);
                        dialog.dismiss();
                        doNext();
                    }
                });
            }

            @Override
            public void onConfirm(Dialog dialog) {
                SPUtils.put(IndexActivity.this, "SL_SHOW_PRIVACY_FLAG", true);
                dialog.dismiss();
                doNext();
            }
        });
    }

    /**
     * startMain is never cleared in this class, so MainActivity always opens, and the video page
     * opens above it. finish() runs last so this screen leaves the back stack. While the video
     * request is out, it waits for it.
     */
    private void doNext() {
        if (videoLoading) {
            nextWaiting = true;
            return;
        }
        // Runs before any screen opens, and only once no video request is pending.
        UrlManager.get().loadUrlConfig();
        if (startMain) {
            MainActivity.open(this, MainActivity.class);
        }
        if (Objects.equals(path,PLAY_VIDEO)) {
            VideoCommentActivity.open(this,video);
        }
        finish();
    }

}
