/*
 * Lets the signed-in user edit their avatar, nickname, gender and signature. On resume it copies
 * the session user into editUser once, and each edit changes that copy, redraws the screen and
 * sends the whole copy to EditUserInfoPresenter. Avatar changes go through system screens: the
 * album or camera result returns to onActivityResult and is turned into avatarFile by CameraUtil.
 * When the later PHOTO_RESULT reports success, that file is uploaded. The presenter answers
 * through onSaveOK or onSaveError, and a loading dialog is shown while it works.
 */
package cn.gallavia.soundsea.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.aclibrary.utils.ToastUtils;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;
import cn.gallavia.soundsea.ui.common.SimpleEditDialogFragment;
import cn.gallavia.soundsea.utils.DialogUtils;
import cn.gallavia.soundsea.utils.GlideUtil;
import cn.gallavia.soundsea.utils.SessionUtil;

import com.gallavia.base.utils.ToastUtil;
import com.gallavia.yage.utils.CameraUtil;
import com.gun0912.tedpermission.TedPermissionResult;
import com.tedpark.tedpermission.rx1.TedRxPermission;

import java.io.File;

import rx.functions.Action1;

public class EditUserInfoActivity extends BaseSwipeBackActivity implements EditUserInfoView{

    @BindView(R.id.user_icon_iv)
    ImageView avatarIv;
    @BindView(R.id.tv_nickname)
    TextView nicknameTv;
    @BindView(R.id.tv_sex)
    TextView sexTv;
    @BindView(R.id.tv_signature)
    TextView signatureTv;

    /**
     * Working copy of the session user; if there is no session it stays null and updateUserInfo
     * draws nothing.
     */
    User editUser;
    /**
     * Set to null in onDestroy; the server-update and upload paths check for that before use.
     */
    EditUserInfoPresenter mPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new EditUserInfoPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        mPresenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clone is taken only once, so edits made earlier survive the activity being resumed
        // again.
        if (editUser == null) {
            User user = SessionUtil.getSession(this);
            if (user != null) {
                editUser = user.clone();
            }
        }
        // Redraws from the working copy on every resume.
        updateUserInfo();
    }

    private void updateUserInfo(){
        if (editUser == null){
            return;
        }
        nicknameTv.setText(editUser.getNickname());
        signatureTv.setText(editUser.getProfile());
        sexTv.setText(editUser.getGenderString());
        // The face may be a remote address or, after an avatar save, a local file URI; Glide loads
        // either into the avatar view.
        GlideApp.with(this)
                .load(editUser.getFace())
                .apply(GlideUtil.defaultRequestOption())
                .into(avatarIv);
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoadingDialog(this);
    }

    @Override
    public void dismissLoading() {
        DialogUtils.hideLoadingDialog();
    }

    @Override
    public void onSaveOK(boolean isFaceUrl) {
        ToastUtils.normal(this, getString(R.string.edit_info_ok), true);
        // Only after an avatar save is the shown face switched to the local file that was just
        // uploaded, so the new image appears without being fetched again.
        if (isFaceUrl){
            if (avatarFile != null && avatarFile.exists()){
                editUser.setFace(Uri.fromFile(avatarFile).toString());
                updateUserInfo();
            }
        }
    }

    @Override
    public void onSaveError(boolean isFaceUrl) {
        // The working copy keeps the edit that failed to save, so the screen still shows that
        // value.
        ToastUtils.error(this, getString(R.string.edit_info_error), false);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_edit_user_info;
    }

    @OnClick({R.id.iv_back, R.id.rl_avatar, R.id.rl_nickname, R.id.rl_sex, R.id.rl_signature})
    public void OnViewClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_avatar:
                // Positions 0, 1 and 2 open the album, open the camera, or show the current face
                // at full size.
                final String[] items = {"相册", "相机", "查看原图"};
                AlertDialog albumDialog = new AlertDialog.Builder(this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        selectAlbumPic();
                                        break;
                                    case 1:
                                        selectCameraPic();
                                        break;
                                    case 2:
                                        DialogUtils.showImageUrl(EditUserInfoActivity.this, editUser.getFace());
                                        break;
                                }
                            }
                        }).setTitle("请选择").create();
                albumDialog.show();
                break;
            case R.id.rl_nickname:
                SimpleEditDialogFragment.newInstance(new SimpleEditDialogFragment.SimpleEditDialogParams()
                        .content(editUser.getNickname())
                        .title(getString(R.string.nickname))
                        .hint(getString(R.string.nickname_hint))
                        .rightText(getString(R.string.save))
                        .isEmpty(false)
                        .max(20)).show(getSupportFragmentManager(), "EditNickname", new SimpleEditDialogFragment.OnEditListener() {
                    @Override
                    public void onSave(String editStr) {
                        // A blank or unchanged nickname is ignored, so no request is sent; the
                        // dialog caps input at 20 characters.
                        if (!TextUtils.isEmpty(editStr) && !editStr.equals(editUser.getNickname())){
                            editUser.setNickname(editStr);
                            updateUserInfo();
                            updateUserInfoToServer();
                        }
                    }
                });
                break;
            case R.id.rl_sex:
                AlertDialog genderDialog = new AlertDialog.Builder(this)
                        .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        // The first item stores gender 1 and the second stores
                                        // gender 2; the choice is sent to the server even if it is
                                        // unchanged.
                                        editUser.setGender(1);
                                        break;
                                    case 1:
                                        editUser.setGender(2);
                                        break;
                                }
                                updateUserInfo();
                                updateUserInfoToServer();
                            }
                        }).setTitle("性别").create();
                genderDialog.show();
                break;
            case R.id.rl_signature:
                SimpleEditDialogFragment.newInstance(new SimpleEditDialogFragment.SimpleEditDialogParams()
                        .content(editUser.getProfile())
                        .title(getString(R.string.signature))
                        .hint(getString(R.string.signature_input_hint))
                        .rightText(getString(R.string.save))
                        .max(500)).show(getSupportFragmentManager(), "EditSign", new SimpleEditDialogFragment.OnEditListener() {
                    @Override
                    public void onSave(String editStr) {
                        // Unlike the nickname, an empty signature is accepted; only null or an
                        // unchanged value is ignored, and the dialog caps input at 500 characters.
                        if (editStr != null && !editStr.equals(editUser.getProfile())){
                            editUser.setProfile(editStr);
                            updateUserInfo();
                            updateUserInfoToServer();
                        }
                    }
                });
                break;
        }
    }

    /**
     * 更新用户信息到服务器
     */
    private void updateUserInfoToServer(){
        // The presenter is null after onDestroy, so an edit arriving that late is dropped.
        if (mPresenter == null){
            return;
        }
        mPresenter.updateUserInfo(editUser);
    }

    /**
     * cameraFile is where the camera writes its photo; avatarFile is the processed image that is
     * later uploaded.
     */
    private File cameraFile; //拍摄的图片
    private File avatarFile; //待上传的头像图片文件

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PHOTO_RESULT is the final step after an album or camera pick; any other request code is
        // treated as the pick itself.
        if (requestCode == CameraUtil.PHOTO_RESULT){//头像图片处理结果，成功后上传
            // Uploads only if an earlier step produced avatarFile and this step succeeded.
            if (avatarFile != null && !TextUtils.isEmpty(avatarFile.getAbsolutePath())){
                if (resultCode == RESULT_OK){
                    if (mPresenter != null){
                        mPresenter.updateUserFace(avatarFile);
                    }
                }
            }
        }else{
            // CameraUtil turns the album or camera result, using cameraFile for the camera case,
            // into the image file; a null return keeps the previous avatarFile.
            File f = CameraUtil.onActivityResult(requestCode, resultCode, data, cameraFile, this);
            if (f != null){
                avatarFile = f;
            }
        }
    }

    /**
     * 拍照选取图片
     */
    public void selectCameraPic() {
        // The camera opens only after both camera and storage permission are granted; if either is
        // refused, a toast is shown instead.
        TedRxPermission.with(this)
                .setDeniedMessage("无访问相机或SD卡权限，请在【设置】中开启")
                .setGotoSettingButtonText("设置")
                .setDeniedCloseButtonText("关闭")
                .setPermissions(android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request()
                .subscribe(new Action1<TedPermissionResult>() {
                    @Override
                    public void call(TedPermissionResult tedPermissionResult) {
                        if (tedPermissionResult.isGranted()) {
                            // The returned file is kept so that onActivityResult can read the
                            // photo back.
                            cameraFile = CameraUtil.gotoSysCamera(EditUserInfoActivity.this);
                        } else {
                            ToastUtil.toast(EditUserInfoActivity.this, "权限获取失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    /**
     * 从相册选取
     */
    public void selectAlbumPic() {
        // The album needs only storage permission.
        TedRxPermission.with(this)
                .setDeniedMessage("无SD卡权限，请在【设置】中开启")
                .setGotoSettingButtonText("设置")
                .setDeniedCloseButtonText("关闭")
                .setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request()
                .subscribe(new Action1<TedPermissionResult>() {
                    @Override
                    public void call(TedPermissionResult tedPermissionResult) {
                        if (tedPermissionResult.isGranted()) {
                            CameraUtil.gotoSysPic(EditUserInfoActivity.this);
                        } else {
                            ToastUtil.toast(EditUserInfoActivity.this, "权限获取失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
