/*
 * Shows another user's profile page: the user id arrives as an Intent extra, the profile is
 * fetched from the server, and the avatar, nickname, id and signature are filled in. When the user
 * has uploaded videos, a single-tab ViewPager of those videos is set up and the collapsing app bar
 * is made scrollable. Control runs onCreate, loadUserInfo, refreshUserInfo, then initViewPager,
 * and the fetched User is kept in a field between these steps.
 */
package cn.gallavia.soundsea.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.TableClass;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.BaseActivity;
import cn.gallavia.soundsea.ui.base.view.CircleImageView;
import cn.gallavia.soundsea.ui.video.MainVideoAdapter;

import com.gallavia.base.utils.DisplayUtil;
import com.gallavia.base.utils.LogUtil;
import com.gallavia.base.utils.ToastUtil;
import com.gallavia.base.widget.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePageActivity extends BaseActivity {

    /**
     * Joined with the uid to form the tab key given to MainVideoAdapter, e.g. uid 1024 gives
     * "uid_1024".
     */
    public static final String PRE_UID = "uid_";

    //UserInfo
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;

    @BindView(R.id.rl_title_container)
    RelativeLayout rl_title_container;

    @BindView(R.id.iv_avatar)
    CircleImageView iv_avatar;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_user_id)
    TextView tv_user_id;

    @BindView(R.id.tv_signature)
    TextView tv_signature;

    @BindView(R.id.tab_layout)
    XTabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    private MainVideoAdapter mAdapter;

    //Extra param
    public static final String PARAM_UID = "param_uid";
    /**
     * Set once in onCreate, and every later step runs only after it was found non-empty.
     */
    private String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty or missing id shows a toast and closes the page before any request is made.
        uid = getIntentBundleString(savedInstanceState, PARAM_UID);
        if (TextUtils.isEmpty(uid)) {
            ToastUtil.toast(App.getInstance(), "用户ID不存在");
            finish();
            return;
        }
        loadUserInfo();
    }

    /**
     * Null until the profile request succeeds; refreshUserInfo and initViewPager return early
     * while it is null.
     */
    private User user;

    private void loadUserInfo() {
        String apiUrl = UrlManager.get().getUrlByKey("userinfo");
        String sig = SessionUtil.getSig(App.getInstance());
        // The request runs on a new thread and results arrive on the main thread, so onNext can
        // update views directly.
        Subscription subscription = NetClient.getApi().getUserInfo(apiUrl, uid, sig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.LoginResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the profile views stay as the layout defines
                        // them and nothing retries.
                        if (e != null) {
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.LoginResp userInfoResp) {
                        // A null reply or one flagged as an error leaves user and the views
                        // unchanged.
                        if (userInfoResp == null || userInfoResp != null && userInfoResp.isError()) {
                            return;
                        }
                        user = userInfoResp.getResult();
                        refreshUserInfo();
                    }
                });

        // Kept in the inherited mSubscriptions collection alongside the activity's other requests.
        mSubscriptions.add(subscription);
    }

    private void refreshUserInfo() {
        // app_bar_layout is null once the views are unbound, so a reply arriving after that
        // changes nothing.
        if (app_bar_layout == null) {
            return;
        }
        // Elevation is cleared even before a user has loaded.
        app_bar_layout.setElevation(DisplayUtil.dp2px(App.getInstance(), 0f));
        if (user == null) {
            return;
        }
        Glide.with(App.getInstance())
                .load(user.getFace())
                .placeholder(R.drawable.og_user_default_header)
                .error(R.drawable.og_user_default_header)
                .into(iv_avatar);

        tv_nickname.setText(user.getNickname());
        tv_user_id.setText("声海号: " + user.getUid());
        // A blank profile is shown as a single space rather than left empty.
        tv_signature.setText(TextUtils.isEmpty(user.getProfile()) ? " " : user.getProfile());

        initViewPager();
    }

    /**
     * The pager is hidden first and shown only for a non-null user with a non-zero video count, so
     * users without videos never see it.
     */
    private void initViewPager() {
        setAppBarScrollEnabled(true);
        view_pager.setVisibility(View.GONE);
        if (user == null || view_pager == null) {
            return;
        }

        if (user.getVideo_count() == 0) {
            return;
        }

        setAppBarScrollEnabled(true);
        view_pager.setVisibility(View.VISIBLE);
        // Any exception while setting up the adapter and tabs is swallowed by the empty catch
        // below.
        try {
            tab_layout.setTabMode(0);
            // The adapter and the two-way tab and pager listeners are created once; a repeated
            // refresh only links the tab layout to the pager again.
            if (mAdapter == null) {
                List<TableClass> tableList = new ArrayList<>();
                tableList.add(new TableClass(PRE_UID + uid, "上传视频"));
                mAdapter = new MainVideoAdapter(getSupportFragmentManager(), tableList);
                view_pager.setAdapter(mAdapter);
                view_pager.setOffscreenPageLimit(1);
                view_pager.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(tab_layout));
                tab_layout.setOnTabSelectedListener(new XTabLayout.ViewPagerOnTabSelectedListener(view_pager));
            }
            tab_layout.setupWithViewPager(view_pager);
        } catch (Exception e) {
        }

    }

    /**
     * With true, the app bar's first child scrolls and collapses until it reaches its minimum
     * height; with false, its scroll flags are cleared and the app bar is disabled. In both cases
     * an AppBarLayout.Behavior is reset to fully expanded and its drag check is replaced.
     */
    private void setAppBarScrollEnabled(boolean status) {
        View mChildAtLayout = app_bar_layout.getChildAt(0);
        AppBarLayout.LayoutParams mChildAtLayoutParams = (AppBarLayout.LayoutParams) mChildAtLayout.getLayoutParams();
        //status 为true时 启用滚动
        if (status) {
            mChildAtLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            mChildAtLayout.setLayoutParams(mChildAtLayoutParams);
            app_bar_layout.setEnabled(true);
        } else {
            //0 为禁止滚动
            mChildAtLayoutParams.setScrollFlags(0);
            mChildAtLayout.setLayoutParams(mChildAtLayoutParams);
            app_bar_layout.setEnabled(false);
        }

        CoordinatorLayout.LayoutParams mCoordinatorParams = (CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams();
        CoordinatorLayout.Behavior mBehavior = mCoordinatorParams.getBehavior();
        if (mBehavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) mBehavior;
            //重置为展开状态
            if (appBarLayoutBehavior.getTopAndBottomOffset() != 0)
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            // Returns true unconditionally, so dragging the app bar itself is always allowed.
            appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    //是否可拖动 true可以拖动
                    return true;
                }
            });
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context such as the
     * application.
     */
    public static void open(Context context, String uid) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra(PARAM_UID, uid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_home_page_layout;
    }

    /**
     * The back button closes the page.
     */
    @OnClick({R.id.iv_back})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
