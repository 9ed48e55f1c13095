/*
 * Builds the settings screen around the current session. updateUserInfo reads the session and
 * either hides the user row and logout button or fills them with the nickname and avatar. One
 * click handler routes the six bound views: the user row opens the profile editor, three rows open
 * the about, feedback and privacy screens, one goes back and one logs out. After logout the same
 * refresh runs again, so the views change at once.
 */
package cn.gallavia.soundsea.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.ui.H5Activity;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;
import cn.gallavia.soundsea.ui.my.EditUserInfoActivity;
import cn.gallavia.soundsea.utils.SessionUtil;

public class SettingActivity extends BaseSwipeBackActivity {
    @BindView(R.id.user_info_layout)
    ViewGroup userInfoLayout;
    @BindView(R.id.user_icon_iv)
    ImageView userImage;
    @BindView(R.id.tv_nickname)
    TextView nickName;
    @BindView(R.id.logout_btn)
    View logoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateUserInfo();
    }

    /**
     * Called from onCreate and after logout. A null session hides both views, and both are always
     * toggled together, so the logout button never shows without the user row.
     */
    private void updateUserInfo() {
        User session = SessionUtil.getSession(App.getInstance());
        if (session == null) {
            userInfoLayout.setVisibility(View.GONE);
            logoutBtn.setVisibility(View.GONE);
        } else {
            userInfoLayout.setVisibility(View.VISIBLE);
            logoutBtn.setVisibility(View.VISIBLE);
            nickName.setText(session.getNickname());
            // The placeholder shows in the avatar view while the face image loads.
            GlideApp.with(this).load(session.getFace())
                    .placeholder(R.drawable.ic_default_circle)
                    .into(userImage);
        }
    }

    @OnClick({
            R.id.user_info_layout, R.id.logout_btn,
            R.id.rl_setting_about, R.id.rl_setting_feedback, R.id.rl_setting_privacy, R.id.iv_back
    })
    public void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.user_info_layout:
                // isLogin is called with true, and the profile editor opens only when it returns
                // true.
                if (SessionUtil.isLogin(SettingActivity.this, true)) {
                    EditUserInfoActivity.open(SettingActivity.this, EditUserInfoActivity.class);
                }
                break;
            case R.id.rl_setting_about:
                AboutActivity.open(SettingActivity.this, AboutActivity.class);
                break;
            case R.id.rl_setting_feedback:
                FeedbackActivity.open(SettingActivity.this, FeedbackActivity.class);
                break;
            case R.id.rl_setting_privacy:
                H5Activity.openPrivacy(SettingActivity.this);
                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.logout_btn:
                SessionUtil.logout(this);
                // The refresh runs right after logout so the views match whatever session is left.
                updateUserInfo();
                break;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_setting;
    }
}
