/*
 * Plays one video from a Video passed through the intent or saved state. It picks a quality
 * variant from the video's download list, hands that path to CustomSimpleVideoLayout and starts
 * the shared IjkVideoPlayer singleton. A shared-element enter transition keeps the cover image
 * shown until the transition has ended and playback is under way, and then the cover fades out.
 * The layout calls back through its two listener interfaces, and those calls drive quality
 * switches, full-screen toggling, the more-menu and cover dismissal. Favorite state is read and
 * toggled through VideoFavoritePresenter, whose callbacks update mIsFavorite.
 */
package cn.gallavia.soundsea.ui.video;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.aclibrary.utils.ToastUtils;
import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.Constants;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.DownloadInfo;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.ui.H5Activity;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;
import cn.gallavia.soundsea.ui.pv.VideoFavoritePresenter;
import cn.gallavia.soundsea.ui.pv.VideoFavoriteView;
import cn.gallavia.soundsea.ui.video.view.CustomSimpleVideoLayout;
import cn.gallavia.soundsea.utils.DialogUtil;
import cn.gallavia.soundsea.utils.DialogUtils;
import cn.gallavia.soundsea.utils.GlideUtil;

import com.gallavia.base.bean.KMenu;
import com.gallavia.base.utils.DisplayUtil;
import com.gallavia.base.utils.LogUtil;
import com.gallavia.base.utils.SPUtils;
import com.gallavia.gles.videoplayer.IjkVideoPlayer;
import com.gallavia.yage.utils.VideoUtil;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view callbacks and both listener interfaces of
 * CustomSimpleVideoLayout, so the presenter and the layout report back into this activity, which
 * holds the playback and UI state.
 */
public class VideoActivity extends BaseSwipeBackActivity implements VideoFavoriteView, CustomSimpleVideoLayout.ControlClickListener, CustomSimpleVideoLayout.showAndProgressListener {

    /**
     * Key for the Serializable Video; open() stores it as an extra and onCreate reads it back.
     */
    public static final String PARAM_VIDEO = "PARAM_VIDEO";
    /**
     * Key for the initial isPlaying flag; open() never sets it, so launches through open() read
     * the false default.
     */
    public static final String PARAM_PLAY_STATE = "PARAM_PLAY_STATE";

    @BindView(R.id.custom_video_layout)
    CustomSimpleVideoLayout custom_video_layout;
    @BindView(R.id.tv_mv_quality)
    TextView tv_mv_quality;
    @BindView(R.id.iv_mv_more)
    ImageView iv_mv_more;

    /**
     * Taken from the layout in onCreate rather than bound by ButterKnife; every later method
     * assumes both are non-null.
     */
    ImageView videoCoverIv;
    View videoProgressBar;
    private boolean isFullScreen = false;
    /**
     * True when the resolution width is not larger than its height; full-screen toggling then only
     * flips isFullScreen instead of rotating the screen.
     */
    private boolean isVideoVertical = false;
    private boolean isPlaying = false;
    /**
     * Quality code of the variant being played; initQuality replaces this default with the stored
     * preference, and dealQualityOption changes it just before changeQuality runs.
     */
    private String currentQuality = "m";
    /**
     * Last position reported by onProgress, used to resume at the same point after a quality
     * switch.
     */
    private long currentPosition = 0;
    /**
     * Set once the enter transition ends; until then onVideoStart does not schedule cover
     * dismissal.
     */
    private boolean isAnimationEnd = false;
    /**
     * Variants with a positive size, in the video's list order; quality menu item i stands for
     * element i.
     */
    List<DownloadInfo> downloadInfos = new ArrayList<>();
    private Video video;
    private DownloadInfo currentDownloadInfo = null;
    private boolean isCacheExist = false;

    /**
     * Set by IsVideoFavorite, then flipped after each successful add or delete.
     */
    private boolean mIsFavorite;
    private VideoFavoritePresenter mPresenter;
    @Override
    public int getContentView() {
        return R.layout.activity_video_player;
    }



    /**
     * Order matters: the cover views and the transition are set up first, and the download list
     * must be filtered and a quality chosen before any path goes to the layout. A missing Video or
     * an empty path finishes the activity before any presenter or player work.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoCoverIv = custom_video_layout.getCoverImageView();
        videoProgressBar = custom_video_layout.getProgressBar();
        videoCoverIv.setTransitionName(getString(R.string.video_share_transition_string));
        videoCoverIv.setVisibility(View.VISIBLE);
        stepAnimation();

        video = (Video) getIntentBundleSerializable(savedInstanceState, PARAM_VIDEO);
        isPlaying = getIntentBundleBoolean(savedInstanceState, PARAM_PLAY_STATE, false);

        if (video == null || TextUtils.isEmpty(video.getPath())) {
            finish();
            return;
        }
        mPresenter = new VideoFavoritePresenter(this);
        // The answer arrives later through IsVideoFavorite.
        mPresenter.isFavorite(video);

        loadCoverImage(video.getCover());

        String resolution = video.getResolution();
        // Resolution is expected as WIDTHxHEIGHT: "720x1280" gives 720 <= 1280 and marks the video
        // vertical, while "1920x1080" leaves it horizontal. A malformed value such as "720" throws
        // on array[1], the exception is swallowed, and the video stays horizontal.
        if (!TextUtils.isEmpty(resolution)) {
            String array[] = resolution.split("x");
            try {
                Long width = Long.valueOf(array[0]);
                Long height = Long.valueOf(array[1]);
                if (width <= height) {//竖屏视频
                    isVideoVertical = true;
                }
            } catch (Exception e) {
            }
        }

        // After this, currentDownloadInfo is non-null, which the next line relies on.
        initDownloadInfo(video);
        tv_mv_quality.setText(currentDownloadInfo.getTxt());

        // Resolves to the chosen variant's path, or to the Video's own path when no variant has a
        // positive size.
        custom_video_layout.setUrl(getCurrentQualityPath(), video.getMid());
        custom_video_layout.bindPlayer();
        custom_video_layout.setFullScreen(false);
        custom_video_layout.setTag(video);
        custom_video_layout.updateShowStatus();
        custom_video_layout.setControlListener(this);
        custom_video_layout.setShowAndProgressListener(this);
        custom_video_layout.play();

        // Starts the shared singleton directly if it is still not playing after play().
        if (!IjkVideoPlayer.getInstance().isPlaying()) {
            IjkVideoPlayer.getInstance().start();
        }

        // Runs once, 500 ms after play(), unless the screen is gone by then. isCacheExist reflects
        // the cached position at that moment and is never updated again. Network changes in the
        // first 500 ms are not observed.
        tv_mv_quality.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                if (IjkVideoPlayer.getInstance().getCachedFilePosition() > 0) {
                    isCacheExist = true;
                } else {
                    isCacheExist = false;
                }

                // Because registration happens only here, after the delay, onDestroy checks the
                // receiver for null before unregistering it.
                intentFilter = new IntentFilter();
                intentFilter.addAction(ANDROID_NET_CHANGE_ACTION);
                networkChangeReceiver = new NetworkChangeReceiver();
                registerReceiver(networkChangeReceiver, intentFilter);
            }
        }, 500);

    }

    private IntentFilter intentFilter;

    private boolean isNetWorkAvailable;

    /**
     * Connectivity broadcast action that the receiver filters on.
     */
    public static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Resumes the player whenever a network becomes available while the screen is in front. On
     * loss, it shows the progress bar and pauses only when no cached data was seen at the 500 ms
     * check.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // A null active network falls into the loss branch below.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                isNetWorkAvailable = true;
                //网络可用，需要重新连接
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    custom_video_layout.getPlayer().start();
                }

                videoProgressBar.setVisibility(View.INVISIBLE);
            } else {
                isNetWorkAvailable = false;
                videoProgressBar.setVisibility(View.VISIBLE);
                if (!isCacheExist) {//没有缓存文件，暂停播放
                    //网络不可用,需要暂停
                    custom_video_layout.getPlayer().pause();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Installs the enter transition from onCreate, so the listener is in place before the
     * transition runs.
     */
    private void stepAnimation() {
        Transition transition = TransitionInflater.from(this).inflateTransition(R.transition
                .image_shared_element_transition);
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                LogUtil.d("FullScreenActivity onTransitionEnd : " + isAnimationEnd);
                isAnimationEnd = true;
                LogUtil.d("FullScreenActivity onTransitionEnd : " + IjkVideoPlayer.getInstance().isPlaying());
                // If the player is already playing, the cover is dismissed now; otherwise the
                // progress bar shows and the cover waits for onProgress.
                if (IjkVideoPlayer.getInstance().isPlaying()) {
                    dismissVideoCover();
                } else {
                    videoProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                // Cancel and pause also dismiss the cover but leave isAnimationEnd false, so after
                // them only onProgress can hide the cover.
                dismissVideoCover();
            }

            @Override
            public void onTransitionPause(Transition transition) {
                dismissVideoCover();
            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        getWindow().setSharedElementEnterTransition(transition);
    }

    /**
     * Safe to call repeatedly: each call hides the progress bar, but the cover fades only once.
     * Two calls in the same frame both post, the first run sets the cover to GONE, and the second
     * run then fails the VISIBLE check and does nothing.
     */
    private void dismissVideoCover() {

        videoProgressBar.setVisibility(View.INVISIBLE);
        if (videoCoverIv.getVisibility() == View.GONE) {
            return;
        }
        videoCoverIv.post(new Runnable() {
            @Override
            public void run() {
                if (videoCoverIv.getVisibility() == View.VISIBLE) {
                    // Attaching the animation right before GONE plays the alpha fade as the view
                    // disappears.
                    videoCoverIv.setAnimation(AnimationUtils.loadAnimation(VideoActivity.this, R.anim
                            .alpha_out_long));
                    videoCoverIv.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Returns the variant that matches currentQuality and otherwise keeps the last choice. With
     * variants "l" and "h" and currentQuality "h", the loop switches to the "h" entry; if nothing
     * matches, the previous currentDownloadInfo is returned unchanged.
     */
    private DownloadInfo getCurrentDownloadInfo() {
        // If nothing has been chosen yet, a variant is built from the Video's own size, path,
        // quality and type.
        if (currentDownloadInfo == null) {//默认给一个下载的信息
            currentDownloadInfo = new DownloadInfo();
            currentDownloadInfo.setSize(video.getSize());
            currentDownloadInfo.setPath(video.getPath());
            currentDownloadInfo.setQuality(video.getQuality());
            currentDownloadInfo.setTxt(VideoUtil.getQualityString(video.getQuality()));
            currentDownloadInfo.setType(video.getType());
        }

        if (currentDownloadInfo.getQuality().equals(currentQuality)) {
            return currentDownloadInfo;
        }

        for (DownloadInfo downloadInfo : downloadInfos) {
            if (downloadInfo.getQuality().equals(currentQuality)) {
                currentDownloadInfo = downloadInfo;
                break;
            }
        }
        return currentDownloadInfo;
    }

    private String getCurrentQualityPath() {
        return getCurrentDownloadInfo().getPath();
    }

    /**
     * Keeps only variants with a positive size, so sizes [0, 5000, 8000] keep the last two. The
     * list is iterated directly, so getListDownload must not return null.
     */
    private void initDownloadInfo(Video video) {
        List<DownloadInfo> list = video.getListDownload();
        downloadInfos.clear();
        for (DownloadInfo downloadInfo : list) {
            if (downloadInfo.getSize() > 0) {
                downloadInfos.add(downloadInfo);
            }
        }
        initQuality();
    }

    /**
     * Starts from the quality stored under CACHE_MV_QUALITY (default "m") and uses an exact match
     * if one exists. Otherwise it takes VideoUtil.getLowerQuality's pick, or the first variant if
     * that gives nothing. With no variants, the Video itself becomes the single variant, and
     * currentQuality keeps the stored value.
     */
    private void initQuality() {
        currentQuality = (String) SPUtils.get(App.getInstance(), "CACHE_MV_QUALITY", "m");
        if (downloadInfos.size() == 0) {
            currentDownloadInfo = new DownloadInfo();
            currentDownloadInfo.setSize(video.getSize());
            currentDownloadInfo.setPath(video.getPath());
            currentDownloadInfo.setQuality(video.getQuality());
            currentDownloadInfo.setTxt(VideoUtil.getQualityString(video.getQuality()));
            currentDownloadInfo.setType(video.getType());
        } else {
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (downloadInfo.getQuality().equals(currentQuality)) {
                    currentDownloadInfo = downloadInfo;
                    return;
                }
            }

            DownloadInfo download = VideoUtil.getLowerQuality(currentQuality, downloadInfos);
            if (download == null) {
                download = downloadInfos.get(0);
            }
            currentDownloadInfo = download;
            // Syncs currentQuality with the fallback so that the menu highlight and
            // getCurrentDownloadInfo agree with what is playing.
            currentQuality = download.getQuality();
        }

    }

    /**
     * Sets the cover to screen width and keeps the bitmap's aspect ratio: a 1280x720 bitmap on a
     * 1080-pixel-wide screen gets height 1080*720/1280 = 607. Returning false from both callbacks
     * lets Glide still apply the result to the target.
     */
    private void loadCoverImage(String url) {
        GlideApp.with(this)
                .asBitmap()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The load can finish after the activity is gone, so layout changes are
                        // skipped then.
                        if (!isFinishing() && !isDestroyed()) {
                            ViewGroup.LayoutParams layoutParams = videoCoverIv.getLayoutParams();
                            layoutParams.width = DisplayUtil.getScreenWidth(VideoActivity.this);
                            layoutParams.height = layoutParams.width * resource.getHeight() / resource.getWidth();
                            videoCoverIv.setLayoutParams(layoutParams);
                        }
                        return false;
                    }
                }).load(url).apply(GlideUtil.defaultRequestOptionInside())
                .into(videoCoverIv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
    }

    @OnClick({R.id.tv_mv_quality, R.id.iv_mv_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mv_more://更多
                showMoreOption();
                break;
            case R.id.tv_mv_quality://视频分辨率
                dealQualityOption();
                break;
        }
    }

    /**
     * The first item's label and action both follow mIsFavorite as it stands when the menu opens;
     * the flag changes only when the presenter reports success.
     */
    private void showMoreOption() {
        List<KMenu> list = new ArrayList<>();
        list.add(new KMenu(R.id.menu_1, mIsFavorite ? "取消收藏" : "收藏", null));
        list.add(new KMenu(R.id.menu_2, getString(R.string.report), null));
        DialogUtil.showBottomMenuDialog(this, list, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.menu_1:
                        if (mIsFavorite) {
                            mPresenter.delVideoFavorite(video);
                        } else {
                            mPresenter.addVideoFavorite(video);
                        }
                        break;
                    case R.id.menu_2:
                        H5Activity.openMvFeedback(VideoActivity.this);
                        break;

                }
            }
        });
    }

    /**
     * Item i gets the id Constants.MENU_IDS[i] and stands for downloadInfos[i]; the entry matching
     * currentQuality is highlighted in the accent color.
     */
    private void dealQualityOption() {
        List<KMenu> list = new ArrayList<>();
        for (int i = 0; i < downloadInfos.size(); i++) {
            DownloadInfo downloadInfo = downloadInfos.get(i);
            KMenu kMenu = new KMenu(Constants.MENU_IDS[i], downloadInfo.getTxt(), null);
            if (currentQuality.equals(downloadInfo.getQuality())) {
                kMenu.selectedColorRes = R.color.colorAccent;
            }
            list.add(kMenu);
        }
        DialogUtil.showBottomMenuDialog(this, list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the clicked id back to its index; picking the current quality, or an index
                // beyond the list, changes nothing.
                int resId = v.getId();
                for (int i = 0; i < Constants.MENU_IDS.length; i++) {
                    if (resId == Constants.MENU_IDS[i]) {
                        if (i < downloadInfos.size()) {
                            DownloadInfo downloadInfo = downloadInfos.get(i);
                            if (downloadInfo != null && !downloadInfo.getQuality().equals(currentQuality)) {
                                currentQuality = downloadInfo.getQuality();
                                changeQuality();
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Plays the new variant from the last reported position, then stores the choice so that
     * initQuality prefers it next time.
     */
    private void changeQuality() {
        DownloadInfo downloadInfo = getCurrentDownloadInfo();
            tv_mv_quality.setText(downloadInfo.getTxt());
            custom_video_layout.setUrl(downloadInfo.getPath(), video.getMid());
            custom_video_layout.play(currentPosition);
            SPUtils.put(App.getInstance(), "CACHE_MV_QUALITY", currentQuality);
    }


    /**
     * Horizontal videos switch to landscape with fullscreen, hidden navigation and sticky
     * immersive flags, and switch back to portrait with transparent bars. Vertical videos only
     * flip isFullScreen and keep their orientation.
     */
    private void switchFullScreen(boolean isFullScreen) {
        video.getDownloadInfo();

        if (isFullScreen) {
            if (isVideoVertical) {
                fullScreenUI();
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            }
        } else {
            if (isVideoVertical) {
                unFullScreenUi();
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Transparent bar colors need API 21, so older versions only restore visible
                // system UI.
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().setNavigationBarColor(Color.TRANSPARENT);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }
        }
    }

    /**
     * Derives isFullScreen from the current orientation; any other orientation value leaves it
     * unchanged.
     */
    private void switchFullScreenUI() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            fullScreenUI();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            unFullScreenUi();
        }
    }

    private void fullScreenUI() {
        isFullScreen = true;
    }

    private void unFullScreenUi() {
        isFullScreen = false;
    }

    /**
     * Updates the full-screen flag from the orientation before passing the change to the
     * superclass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        switchFullScreenUI();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Puts the Video in the intent. When a source view is given, that view becomes the shared
     * element under the transition name that onCreate gives the cover image, which makes the cover
     * animate in.
     */
    public static void open(Activity activity, Video video, View view) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra(PARAM_VIDEO, video);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (view != null) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, view, activity.getString
                    (R.string.video_share_transition_string));
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Pauses through the layout only when the shared player is actually playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (IjkVideoPlayer.getInstance().isPlaying()) {
            custom_video_layout.playPause();
        }
    }

    /**
     * On success the local flag is flipped rather than read back, which matches the add or delete
     * the menu chose from the same flag.
     */
    @Override
    public void OnVideoFavoriteResult(boolean error, String msg) {
        if (!error) {
            mIsFavorite = !mIsFavorite;
            ToastUtils.normal(this, getString(mIsFavorite ? R.string.favorite_ok : R.string.del_favorite_ok), false);
        } else {
            ToastUtils.error(this, msg, false);
        }
    }

    @Override
    public void IsVideoFavorite(boolean isFavorite) {
        mIsFavorite = isFavorite;
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoadingDialog(this);
    }

    @Override
    public void dismissLoading() {
        DialogUtils.hideLoadingDialog();
    }

    /**
     * The layout calls this and hide() as its controls appear and vanish; INVISIBLE keeps the
     * views' space in the layout.
     */
    @Override
    public void show() {
        iv_mv_more.setVisibility(View.VISIBLE);
        tv_mv_quality.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        iv_mv_more.setVisibility(View.INVISIBLE);
        tv_mv_quality.setVisibility(View.INVISIBLE);
    }

    /**
     * A non-zero position means playback has begun, so the cover can go; position 0 leaves it in
     * place.
     */
    @Override
    public void onProgress(long position) {
        currentPosition = position;
        if (position != 0) {
            dismissVideoCover();
        }
    }

    /**
     * Before the enter transition ends nothing is scheduled, since onTransitionEnd handles that
     * case; after it, dismissal runs 100 ms later.
     */
    @Override
    public void onVideoStart() {
        LogUtil.d("FullScreenActivity video start: " + isAnimationEnd);
        if (isAnimationEnd) {
            videoCoverIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissVideoCover();
                }
            }, 100);
        }
    }

    @Override
    public void onPlayClick(Video video) {

    }

    @Override
    public void onBackClick(Video video) {
        videoCoverIv.setVisibility(View.VISIBLE);
        onBackPressed();
    }

    /**
     * Makes the cover visible again for the return transition and stops the shared player before
     * leaving.
     */
    @Override
    public void onBackPressed() {
        videoCoverIv.setVisibility(View.VISIBLE);
        IjkVideoPlayer.getInstance().stop();
        super.onBackPressed();
    }

    @Override
    public void onFullScreenClick(Video video) {
        switchFullScreen(true);
        custom_video_layout.setFullScreen(true);

    }

    @Override
    public void onNormalScreenClick(Video video) {
        switchFullScreen(false);
        custom_video_layout.setFullScreen(false);
    }

}
