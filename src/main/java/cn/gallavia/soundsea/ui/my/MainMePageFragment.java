/*
 * Shows the signed-in user's nickname, id, signature and avatar on the me tab, or a login prompt
 * when the session holds no user. Taps are routed to settings, favorites, recent videos, comment
 * replies, profile editing and the full signature page. onResume reloads the session user into
 * currentUser and redraws, so edits made on other screens show up when the tab returns. The
 * fragment registers with NotifyManager in onCreateView and unregisters in onDestroy, and while
 * registered updateRedPoint toggles the comment dot. A layout listener trims a long, ellipsized
 * signature so its last line ends with " >".
 */
package cn.gallavia.soundsea.ui.my;

import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.manager.NotifyManager;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.BaseActivity;
import cn.gallavia.soundsea.ui.base.BaseMainTabFragment;
import cn.gallavia.soundsea.ui.comment.DJReplyActivity;
import cn.gallavia.soundsea.ui.settings.SettingActivity;
import cn.gallavia.soundsea.ui.video.FavoriteVideoActivity;
import cn.gallavia.soundsea.ui.video.RecentVideoActivity;
import cn.gallavia.soundsea.utils.SessionUtil;

public class MainMePageFragment extends BaseMainTabFragment implements NotifyManager.RedPointListener {

    @BindView(R.id.tv_nickname)
    TextView nickName;
    @BindView(R.id.tv_user_id)
    TextView tv_user_id;
    @BindView(R.id.tv_signature)
    TextView signText;
    @BindView(R.id.iv_avatar)
    ImageView userAvatar;
    @BindView(R.id.login_tips_layout)
    ViewGroup loginTipLayout;
    @BindView(R.id.text_info_layout)
    ViewGroup userInfoLayout;
    @BindView(R.id.rl_my_favorite)
    ViewGroup favoriteLayout;

    @BindView(R.id.iv_message)
    ImageView iv_message;

    @BindView(R.id.iv_comment_red_point)
    ImageView iv_comment_red_point;

    /**
     * Session user from the last onResume; null means logged out. Both the signature tap and
     * updateUserInfo branch on it.
     */
    private User currentUser;

    /**
     * The arguments bundle is empty and is attached only so the fragment has one.
     */
    public static MainMePageFragment newInstance() {
        MainMePageFragment fragment = new MainMePageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerListener in onCreateView, so the manager is no longer given this
        // fragment as a listener.
        NotifyManager.getInstance().unRegisterListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // signText is used right after this call, so it is expected to be bound by the super call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs on every layout pass, not only the first. It acts only when the last of five or
        // more lines shows an ellipsis.
        signText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean isfirstRunning = true;

            @Override
            public void onGlobalLayout() {
                Layout layout = signText.getLayout();
                if (signText == null || layout == null) {
                    return;
                }
                int line = layout.getLineCount();
                if (line >= 5) {
                    int ellipsisCount = layout.getEllipsisCount(line - 1);
                    // No ellipsis means the signature fits, so the text is left untouched.
                    if (ellipsisCount == 0) {
                        return;
                    }
                    // Keeps text up to the last line's visible end, minus the ellipsized count,
                    // minus one more character to make room for the marker. For example, a visible
                    // end of 120 and an ellipsis count of 10 keep characters 0 to 108, then " >"
                    // is appended.
                    String str = signText.getText().toString().substring(0, layout.getLineVisibleEnd(line - 1) - layout.getEllipsisCount(line - 1) - 1);
                    str = str.concat(" >");
                    signText.setText(str);//保留末尾字符做点击处理
                }
            }
        });
        NotifyManager.getInstance().registerListener(this);
        // Applies message info the manager already holds, so the dot is correct from the start.
        if (NotifyManager.getInstance().getMessageInfo() != null)
            updateRedPoint(NotifyManager.getInstance().getMessageInfo());
        return view;
    }

    @OnClick({R.id.info_layout, R.id.tv_signature, R.id.iv_setting, R.id.rl_my_favorite, R.id.rl_recent_watch, R.id.text_info_layout, R.id.login_tips_layout, R.id.iv_message})
    public void onClick(View view) {

        // One handler for all bound views, dispatched on view id. Messages and favorites need a
        // login and return early without one; settings, recent watch and the signature page open
        // without a login.
        switch (view.getId()) {
            // An empty string is passed when logged out, and UserSignInfoActivity finishes at once
            // on an empty sign.
            case R.id.tv_signature:
                //个人资料填写跳转详情
                UserSignInfoActivity.open(App.getInstance(), currentUser == null ? "" : currentUser.getProfile());
                break;
            case R.id.iv_setting:
                //跳转设置页面
                SettingActivity.open(getActivity(), SettingActivity.class);
                break;
            case R.id.iv_message:
                if (!SessionUtil.isLogin(App.getInstance(), true))
                    return;
                BaseActivity.open(getActivity(), DJReplyActivity.class);
                // The comment count is cleared only after the login check passed and the replies
                // screen was opened.
                NotifyManager.getInstance().clearCommentCount();
                break;
            case R.id.rl_my_favorite:
                if (!SessionUtil.isLogin(App.getInstance(), true))
                    return;
                FavoriteVideoActivity.open(getActivity(), FavoriteVideoActivity.class);
                break;
            case R.id.rl_recent_watch:
                RecentVideoActivity.open(getActivity(), RecentVideoActivity.class);
                break;
            // All three header areas lead to profile editing, guarded by the login check.
            case R.id.login_tips_layout:
            case R.id.text_info_layout:
            case R.id.info_layout:
                if (SessionUtil.isLogin(App.getInstance(), true))
                    EditUserInfoActivity.open(getActivity(), EditUserInfoActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        currentUser = SessionUtil.getSession(getContext());
        updateUserInfo();
    }

    /**
     * Face URL of the last draw. It starts empty, so the first draw loads at once; a later change
     * is detected by comparing against it.
     */
    String lastUserFace = "";

    private void updateUserInfo() {
        // Logged out: show the login prompt, welcome texts and the default avatar.
        if (currentUser == null) {//没有登录
            loginTipLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            nickName.setText(getString(R.string.join_welcome));
            tv_user_id.setText(getString(R.string.login_or_register));
            iv_message.setVisibility(View.VISIBLE);
            signText.setText("");
            signText.setVisibility(View.VISIBLE);
            userAvatar.setImageResource(R.drawable.ic_default_circle);
            favoriteLayout.setVisibility(View.VISIBLE);
        } else {
            nickName.setText(currentUser.getNickname());
            tv_user_id.setText("声海号: " + currentUser.getUid());
            // An empty profile sets the placeholder text but also hides the view.
            signText.setText(TextUtils.isEmpty(currentUser.getProfile()) ? getString(R.string.sign_empty_tips) : currentUser.getProfile());
            signText.setVisibility(TextUtils.isEmpty(currentUser.getProfile()) ? View.GONE : View.VISIBLE);
            // The avatar changed since the last draw, so the placeholder shows first and the new
            // URL loads after 1500 ms. The runnable reads currentUser when it runs and skips
            // loading if the activity is gone or finishing. Example: the first resume with face A
            // loads A at once; after a switch to B, the next resume shows the placeholder, then B
            // 1.5 s later.
            if (!TextUtils.isEmpty(lastUserFace) && !lastUserFace.equals(currentUser.getFace())) {
                lastUserFace = currentUser.getFace();
                userAvatar.setImageResource(R.drawable.ic_default_circle);
                userAvatar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        GlideApp.with(MainMePageFragment.this).load(currentUser.getFace())
                                .placeholder(R.drawable.ic_default_circle)
                                .into(userAvatar);
                    }
                }, 1500);
            } else {
                // A first draw or an unchanged face loads at once and records the URL.
                lastUserFace = currentUser.getFace();
                GlideApp.with(this).load(currentUser.getFace())
                        .placeholder(R.drawable.ic_default_circle)
                        .into(userAvatar);
            }
            loginTipLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            favoriteLayout.setVisibility(View.VISIBLE);
            iv_message.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.frg_me_page;
    }

    @Override
    public void updateRedPoint(RespBody.UpdateMessageInfoResult.UpdateMessageInfo udi) {
        // Guards calls that arrive before the views are bound or after unbind has nulled them.
        if (iv_comment_red_point == null)
            return;
        // INVISIBLE rather than GONE keeps the dot's space in the layout. A song_reply of 3 shows
        // the dot; 0 hides it.
        iv_comment_red_point.setVisibility((udi.getSong_reply() > 0) ? View.VISIBLE : View.INVISIBLE);
    }
}
