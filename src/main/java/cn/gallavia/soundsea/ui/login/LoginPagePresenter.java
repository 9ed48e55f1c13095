/*
 * Runs the WeChat sign-in for the login screen. doLoginWX asks KShareManager for a WeChat
 * authorization, and on success passes the app id and code from the WxToken to loginToServer.
 * loginToServer posts the code to the URL stored under user_register, works on a new thread and
 * delivers results on the main thread, and adds the Subscription to the base presenter's
 * mSubscriptions. A successful reply is saved through SessionUtil and then reported to the view
 * together with an is-new flag. The Context is held until onDestroy clears it.
 */
package cn.gallavia.soundsea.ui.login;

import android.content.Context;
import android.text.TextUtils;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.manager.KShareManager;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.mvp.BasePresenter;
import cn.gallavia.soundsea.utils.SessionUtil;

import com.gallavia.base.utils.NetworkUtils;
import com.gallavia.base.utils.ToastUtil;

import me.shaohui.shareutil.login.LoginListener;
import me.shaohui.shareutil.login.LoginResult;
import me.shaohui.shareutil.login.result.BaseToken;
import me.shaohui.shareutil.login.result.WxToken;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPagePresenter extends BasePresenter<LoginPageView> {

    Context context = null;

    public LoginPagePresenter(Context context, LoginPageView view){
        super(view);
        this.context = context;
    }

    public void doLoginWX(){
        // 3: WeChat login platform
        KShareManager.get().loginTo(context, 3, new LoginListener(){

            @Override
            public void loginSuccess(LoginResult loginResult) {
                BaseToken token = loginResult.getToken();
                // Only a WeChat token carries the app id and code; any other token type is
                // ignored.
                if (token instanceof WxToken){
                    WxToken wxToken = (WxToken)token;
                    loginToServer(wxToken.getWxAppid(), wxToken.getWxCode());
                }
            }

            @Override
            public void loginFailure(Exception e) {

            }

            @Override
            public void loginCancel() {

            }
        });
    }

    private void loginToServer(String appid, String code){
        // Without a network connection or a configured URL, the request is skipped without telling
        // the view.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("user_register");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Sends the authorization code as the weixin_code field.
        Subscription subscription = NetClient.getApi()
                .loginByWeixin(url, "weixin_code", code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.LoginResp>() {
                    @Override
                    public void onCompleted() {
                        onRequestEnd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRequestEnd();
                        ToastUtil.toast(App.getInstance(), "网络访问错误");
                    }

                    @Override
                    public void onNext(RespBody.LoginResp mlogin) {
                        // Loading is dismissed first, whatever the reply contains.
                        onRequestEnd();
                        // A null reply, a failed one, or one with no user result leaves the
                        // session untouched and the view is not notified.
                        if (mlogin != null && mlogin.isSuccess(App.getInstance())) {
                            if (mlogin.getResult() == null){
                                return;
                            }
                            // Saved before the view is notified, so the session already exists
                            // when the activity finishes.
                            SessionUtil.save(App.getInstance(), mlogin.getResult(), mlogin.getNew(), mlogin.getSig());
                            // A server flag of exactly 1 marks a newly registered user; for
                            // example, getNew() == 1 gives isNew true and any other value gives
                            // false.
                            mView.onLoginSuccess(mlogin.getNew() == 1, mlogin.getResult());
                        }
                    }

                    private void onRequestEnd() {
                        // Guards against a null mView, since the reply arrives asynchronously.
                        if (mView != null) {
                            mView.dismissLoading();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the Context means the presenter no longer refers to the destroyed activity.
        context = null;
    }
}
