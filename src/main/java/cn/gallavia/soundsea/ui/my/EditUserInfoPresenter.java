/*
 * Sends profile edits and avatar uploads for the logged-in user to the server, then writes the
 * server's answer back into the stored session. A fingerprint of nickname, gender and profile is
 * taken from the session at construction and after each successful text save, so updateUserInfo
 * skips the request when nothing changed. Both requests run on a new thread and deliver results on
 * the main thread. They report to the view through showLoading, dismissLoading, onSaveOK and
 * onSaveError, whose flag is true only on the avatar path. Every subscription is added to the base
 * presenter's mSubscriptions.
 */
package cn.gallavia.soundsea.ui.my;

import android.text.TextUtils;

import cn.gallavia.aclibrary.utils.ToastUtils;
import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.BaseResp;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.mvp.BasePresenter;
import cn.gallavia.soundsea.utils.DialogUtils;
import cn.gallavia.soundsea.utils.SessionUtil;

import com.gallavia.base.utils.LogUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditUserInfoPresenter extends BasePresenter<EditUserInfoView> {

    /**
     * Fingerprint of the last saved text fields. It is empty when the session has no user, and
     * that never equals a non-null user's fingerprint, which always contains two underscores.
     */
    private String initInfo = "";

    public EditUserInfoPresenter(EditUserInfoView view) {
        super(view);
        // Taken at construction so the first save is compared against what the session held when
        // the screen opened.
        updateInitInfo();
    }

    private void updateInitInfo() {
        User user = SessionUtil.getSession(App.getInstance());
        initInfo = getCheckFromUserInfo(user);
    }

    /**
     * Joins nickname, gender and profile with underscores: nickname Amy, gender 1, profile hi
     * gives Amy_1_hi. Face and sig do not take part, so changing only those never triggers a save.
     */
    private String getCheckFromUserInfo(User user) {
        return user == null ? "" : String.format("%s_%d_%s", user.getNickname(), user.getGender(), user.getProfile());
    }

    public void updateUserInfo(User user) {
        // An unchanged fingerprint means the server already has these values, so no request is
        // sent and no view callback fires.
        if (user == null || getCheckFromUserInfo(user).equals(initInfo)) {//没变化不需要通知服务器
            return;
        }
        // Returns silently when not logged in, before any loading is shown.
        if (!SessionUtil.isLogin(App.getInstance(), true))
            return;

        // The endpoint is looked up by key on each call. With no URL configured, the method hides
        // the shared loading dialog and gives up without telling the view.
        String url = UrlManager.get().getUrlByKey("user_modify");
        if (TextUtils.isEmpty(url)) {
            DialogUtils.hideLoadingDialog();
            return;
        }
        mView.showLoading();
        // The request carries the user's sig with the edited nickname, profile and gender.
        // subscribeOn runs the call on a new thread, and observeOn delivers the callbacks on the
        // main thread.
        Subscription subscription = NetClient.getApi().modifyUser(url, user.getSig(), user.getNickname(), user.getProfile(), user.getGender())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.LoginResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure is reported as a text-info error (false), and
                        // the loading indicator is closed.
                        mView.onSaveError(false);
                        mView.dismissLoading();
                    }

                    @Override
                    public void onNext(RespBody.LoginResp resp) {
                        mView.dismissLoading();
                        // A non-success response ends here. Only code 23 is passed on, as
                        // onSaveOK(false); any other failure code gets no result callback from
                        // this method.
                        if (!BaseResp.isSuccess(App.getInstance(), resp)) {//更新失败
                            if (resp != null && resp.getCode() == 23) {
                                mView.dismissLoading();
                                mView.onSaveOK(false);
                            }
                            return;
                        }
                        // The returned user replaces the session user, but first the current
                        // session sig is copied onto it. updateInitInfo then refreshes the
                        // fingerprint, so submitting the same values again is skipped.
                        if (resp != null && resp.getResult() != null) {
                            User currentUser = SessionUtil.getSession(App.getInstance());
                            User result = resp.getResult();
                            result.setSig(currentUser.getSig());//更新用户SIG
                            SessionUtil.save(App.getInstance(), result);
                            updateInitInfo();
                            mView.onSaveOK(false);
                            mView.dismissLoading();
                        }else{
                            mView.dismissLoading();
                            mView.onSaveError(false);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Uploads the image as multipart field img_path, with the sig sent as a plain-text part. A
     * null or missing file shows an error toast and stops before the login check.
     */
    public void updateUserFace(final File file) {
        if (file == null || !file.exists()) {
            ToastUtils.error(App.getInstance(), "文件错误", false);
            return;
        }
        if (!SessionUtil.isLogin(App.getInstance(), true))
            return;

        // Read after the login check, so a session user is expected to be present for getSig
        // below.
        User currentUser = SessionUtil.getSession(App.getInstance());

        String url = UrlManager.get().getUrlByKey("user_modifyface");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mView.showLoading();
        RequestBody typeFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file name is URL-encoded before it becomes the part's filename, so my pic.jpg is
        // sent as my+pic.jpg.
        MultipartBody.Part partFile = MultipartBody.Part.createFormData("img_path", URLEncoder.encode(file.getName()), typeFile);
        RequestBody sig = RequestBody.create(MediaType.parse("text/plain"), currentUser.getSig());

        Subscription subscription = NetClient.getApi().modifyFace(url, sig, partFile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.ModifyFace>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error is reported with true, marking the avatar save, and the
                        // loading indicator closes either way.
                        if (e != null) {
                            mView.onSaveError(true);
                        }
                        mView.dismissLoading();
                    }

                    @Override
                    public void onNext(RespBody.ModifyFace resp) {
                        mView.dismissLoading();
                        // Only the three face URLs are copied from the returned user into the
                        // session user, so every other session field, including sig, stays as it
                        // was. A failed response only closes the loading indicator, with no save
                        // callback.
                        if (resp != null && resp.isSuccess(App.getInstance())) {
                            User currentUser = SessionUtil.getSession(App.getInstance());
                            User result = resp.getUser();
                            currentUser.setFace(result.getFace());
                            currentUser.setFace_original(result.getFace_original());
                            currentUser.setFace_small(result.getFace_small());
                            SessionUtil.save(App.getInstance(), currentUser);
                            mView.onSaveOK(true);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }


    /**
     * Emits once after a three-second timer and logs each callback. The subscription goes into
     * mSubscriptions like the others.
     */
    public void testDelay() {


        Subscription subscription = Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("onError");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtil.d("onNext");
                    }
                });
        mSubscriptions.add(subscription);
    }
}
