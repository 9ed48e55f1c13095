/*
 * Hosts the login screen: the WeChat button starts a login through LoginPagePresenter only once
 * the terms checkbox is ticked. Otherwise it shakes the terms row and shows a tip that fades out
 * after three seconds. The presenter reports back through the LoginPageView methods, and a
 * successful login just closes the screen. The other buttons close the screen, open the privacy or
 * service page, or toggle the checkbox from its surrounding row. mDelay holds the pending hide
 * timer, and each new failed attempt cancels the one still running, so only the latest timer hides
 * the tip.
 */
package cn.gallavia.soundsea.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.ui.H5Activity;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseSwipeBackActivity implements LoginPageView {

    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.ruler_layout)
    LinearLayout rulerLayout;
    @BindView(R.id.check_ruler_tips)
    TextView checkRulerTips;

    /**
     * Pending timer that hides the terms tip; null until the first unticked login attempt.
     */
    Disposable mDelay = null;

    LoginPagePresenter mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is passed both as the Context used for the WeChat login and as the view
        // that receives the presenter's callbacks.
        mPresenter = new LoginPagePresenter(this,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter clean up; among other things it drops its Context reference.
        mPresenter.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onLoginSuccess(boolean isNew, User user) {//登录成功
        // The presenter has already saved the session before calling this, so closing the screen
        // is all that is left.
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.wx_login_btn})
    public void onLoginClick(View v) {
        // The login button does nothing beyond the shake and tip until the terms box is ticked.
        if (!check()){
            return;
        }
        switch (v.getId()){
            case R.id.wx_login_btn:
                mPresenter.doLoginWX();
                break;
        }
    }

    @OnClick({R.id.close_btn, R.id.privacy_tv, R.id.checkbox_layout, R.id.service_tv})
    public void onViewClick(View v){
        switch (v.getId()){
            case R.id.close_btn:
                finish();
                break;
            case R.id.privacy_tv:
                H5Activity.openPrivacy(this);
                break;
            case R.id.service_tv:
                H5Activity.openService(this);
                break;
            case R.id.checkbox_layout:
                // Tapping anywhere on the row toggles the checkbox as if the box itself had been
                // tapped.
                checkBox.performClick();
                break;
        }
    }

    /**
     * 显示检测提示
     */
    private void showCheckTips(){
        // Cancels a timer that is still running, so a second failed tap restarts the three-second
        // countdown instead of the tip being hidden early by the first timer.
        if (mDelay != null){
            if (!mDelay.isDisposed()){
                mDelay.dispose();
                mDelay = null;
            }
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        checkRulerTips.setAnimation(animation);
        checkRulerTips.setVisibility(View.VISIBLE);
        // Waits 3 seconds off the main thread, then fades the tip out on the main thread.
        mDelay = Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // The view binding sets this field to null when it unbinds, so a timer that fires
                // after that does nothing.
                if (checkRulerTips != null) {
                    Animation animation = AnimationUtils.loadAnimation(App.getInstance(), R.anim.alpha_out);
                    checkRulerTips.setAnimation(animation);
                    checkRulerTips.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns true when the terms box is ticked; otherwise it shakes the terms row, shows the tip
     * and returns false.
     */
    private boolean check(){
        if (!checkBox.isChecked()){
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
            rulerLayout.startAnimation(animation);
            showCheckTips();
            return false;
        }
        return true;
    }

}
