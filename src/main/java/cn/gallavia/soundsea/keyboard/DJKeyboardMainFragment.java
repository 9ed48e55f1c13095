/*
 * Shows a comment input panel as a full-width dialog with a text box, a send button, four tab
 * icons that switch a non-swiping pager of emoji, GIF, liked and history pages, and a horizontal
 * strip that holds one attached item. EmotionKeyboard is built in onActivityCreated once the views
 * are bound. It swaps between the soft keyboard and the pager and reports open and close back
 * here, and a close dismisses the dialog unless disAllowDismiss is set. Attaching a picture goes
 * through a chooser, a permission request, the system album or camera, an optional preview screen
 * and Luban compression, and each step returns through onActivityResult before onResMetaInfoSelect
 * stores the item. openState records which panel was open when the fragment was hidden, so that
 * setUserVisibleHint(true) can reopen it. Send passes the text and the first attachment to the
 * SendClickListener, then clears the input and dismisses.
 */
package cn.gallavia.soundsea.keyboard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.ResMetaInfo;
import cn.gallavia.soundsea.utils.BitmapUtil;
import cn.gallavia.soundsea.utils.ContentUriUtils;
import cn.gallavia.soundsea.utils.DialogUtils;
import cn.gallavia.soundsea.utils.SessionUtil;
import cn.gallavia.soundsea.widget.DJNoScrollViewPager;

import com.gallavia.base.utils.ClickUtils;
import com.gallavia.base.utils.NetworkUtils;
import com.gallavia.base.utils.ToastUtil;
import com.gallavia.yage.utils.CameraUtil;
import com.gun0912.tedpermission.TedPermissionResult;
import com.tedpark.tedpermission.rx1.TedRxPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Receives picks and deletes from the child pages and the attachment strip as a KeyboardListener,
 * keyboard switch reports as a SwitchListener, and key events from its own dialog.
 */
public class DJKeyboardMainFragment extends DialogFragment implements KeyboardListener, EmotionKeyboard.SwitchListener, DialogInterface.OnKeyListener {
    /**
     * Applied by justSetHint.
     */
    public static final String DEFAULT_HINT = "经常评论的人粉丝多";
    /**
     * 用来管理表情布局和软键盘
     */
    private EmotionKeyboard mEmotionKeyboard;
    /**
     * The bound views are injected by ButterKnife.bind in onCreateView, so they are null before it
     * runs; hideVideoMenu and setHint check for that.
     */
    @BindView(R.id.ll_root_view)
    public LinearLayout ll_root_view;
    @BindView(R.id.iv_emotion)
    public ImageView iv_emotion;
    @BindView(R.id.iv_pic)
    public ImageView iv_pic;
    @BindView(R.id.iv_gif)
    public ImageView iv_gif;
    @BindView(R.id.bar_edit_text)
    public EditText bar_edit_text;
    @BindView(R.id.bar_btn_send)
    public Button bar_btn_send;
    @BindView(R.id.iv_like)
    public ImageView iv_like;
    @BindView(R.id.iv_history)
    public ImageView iv_history;
    @BindView(R.id.v_trans_bg)
    public View v_trans_bg;
    @BindView(R.id.vp_layout)
    public DJNoScrollViewPager viewPager;
    /**
     * Tab icon tapped last, or null before the first tab tap; its highlight is cleared when any
     * tab is tapped, and a tap on the same icon again is treated as a toggle.
     */
    private View lastClickView = null;
    /**
     * Pager pages; when created fresh the order is emoji, GIF, like, history, which matches the
     * indices stored in map.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab icon to pager index, filled at the end of initFragment and read by onViewClick.
     */
    private Map<View, Integer> map = new HashMap<>();

    @BindView(R.id.rv_pic_and_video)
    public RecyclerView rv_pic_and_video;

    /**
     * onViewClick calls this without a null check, so setListener must run before the send button
     * is used.
     */
    private SendClickListener listener;

    /**
     * Attachments shown in the strip and sent with the comment; onResMetaInfoSelect clears the
     * list before adding, so it holds at most one item.
     */
    private List<ResMetaInfo> resMetaInfoList = new ArrayList<>();
    private DJResMetaAdapter metaAdapter;
    private LikeFragment likeFragment;
    /**
     * Set when the empty placeholder item is tapped, so the next selected item is saved to likes
     * instead of being attached; reset after that one use.
     */
    private boolean isSelectedFromLikeFragment = false;

    /**
     * Last hint given to setHint, already shortened; it is reapplied 200 ms after initView.
     */
    private String hint;

    private View contentView;
    private boolean isHideVideo = false;
    /**
     * 图片，相机拍照，录视频 请求码
     */
    public static final int REQUEST_PREVIEW_ALBUM_PIC = 1;
    /**
     * Sent with startActivityForResult for the preview of a camera shot; on a confirmed result
     * onActivityResult compresses picFile.
     */
    public static final int REQUEST_PREVIEW_CAMERA_PIC = 2;
    public static final int REQUEST_PREVIEW_VIDEO = 3;

    /**
     * Set by CameraUtil.gotoSysCamera and read again when the camera and its preview return.
     */
    private File picFile;//相机拍照文件
    private String picPath;//相册选择图片路径

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from getContentView so that a subclass can swap it; it is not attached
        // here because the dialog adds the returned view.
        View view = inflater.inflate(getContentView(), container, false);
        // Must bind before returning so that @BindView fields and the @OnClick handler exist when
        // onActivityCreated runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because it needs the activity and the bound views; initFragment, the delayed
        // setHint in initView and every later callback use mEmotionKeyboard, so it has to be
        // created first.
        mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setContentView(viewPager)
                .setWeightContent(v_trans_bg)
                .setEditText(bar_edit_text)
                .setListener(this)
                .build();

        initFragment();

        initView();
        // Runs last, when getDialog already exists for this showing.
        initAttr();
    }

    /**
     * setWindowStyle first sets full height and top gravity, and the lines after it override the
     * height to WRAP_CONTENT and the gravity to FILL_VERTICAL, so those later values are the ones
     * applied. dimAmount 0 leaves the screen behind undimmed, and ADJUST_RESIZE lets the window
     * shrink above the soft keyboard.
     */
    private void initAttr() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            setWindowStyle(dialog.getWindow());
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.FILL_VERTICAL;
            attributes.dimAmount = 0F;
            dialog.getWindow().setAttributes(attributes);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setOnKeyListener(this);
        }
    }

    /**
     * A transparent background and zero decor padding let the panel reach the screen edges;
     * nothing is changed when there is no window or no context.
     */
    protected void setWindowStyle(Window window) {
        if (null == window || null == getContext()){
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = getLayoutParams(window.getAttributes());
        window.setAttributes(params);

    }

    /**
     * With null input it returns default params rather than the full-screen ones set below.
     */
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams params) {
        if (null == params) {
            return new WindowManager.LayoutParams();
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        return params;
    }


    /**
     * Sets up the attachment strip and the touch handling of the transparent area.
     */
    private void initView() {
        metaAdapter = new DJResMetaAdapter(resMetaInfoList, this);

        rv_pic_and_video.setHasFixedSize(true);
        rv_pic_and_video.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_pic_and_video.setItemAnimator(new DefaultItemAnimator());
        rv_pic_and_video.setAdapter(metaAdapter);

        // The delay lets the dialog settle before setHint runs; setHint also opens the soft
        // keyboard, so a stored hint brings the keyboard up on showing.
        bar_edit_text.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(hint)){
                    setHint(hint);
                }
            }
        }, 200);

        // A touch on the transparent area above the bar dismisses the dialog on ACTION_DOWN;
        // returning false lets the event go on to other handlers.
        v_trans_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    dismiss();
                }
                return false;
            }
        });
    }

    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * When the strip's only item is a local video it is removed and the strip hidden; before the
     * views exist only the flag changes.
     */
    public void hideVideoMenu() {
        isHideVideo = true;
        if (null != rv_pic_and_video && resMetaInfoList.size() > 0 && resMetaInfoList.get(0).getType() == ResMetaInfo.TYPE_LOCAL_VIDEO) {
            resMetaInfoList.clear();
            updateResLayout();
        }
    }

    public void showVideoMenu() {
        isHideVideo = false;
    }

    /**
     * After the screen is recreated, the child manager already holds the restored pages, so those
     * instances are reused and likeFragment is found among them, so the pager shows the fragments
     * the system restored.
     */
    private void initFragment() {
        fragments.clear();
        List<Fragment> h_fragmentList = getChildFragmentManager().getFragments();
        if (h_fragmentList != null && h_fragmentList.size() != 0) {
            fragments.addAll(h_fragmentList);
            for (Fragment fragment : h_fragmentList) {
                if (fragment instanceof LikeFragment) {
                    likeFragment = (LikeFragment) fragment;
                }
            }
        } else {
            fragments.add(new EmojiFragment(this));
            fragments.add(new GifFragment(this));
            likeFragment = new LikeFragment(this);
            fragments.add(likeFragment);
            fragments.add(new HistoryFragment(this));
        }

        CommonFragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments);
        // A limit of 4 keeps every page alive, and disabling scroll means only the tab icons
        // change the page.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        viewPager.setScrollable(false);

        // Indices must match the fragment order above; a tap on a view not in map would fail on
        // the unboxing in onViewClick.
        map.put(iv_emotion, 0);
        map.put(iv_gif, 1);
        map.put(iv_like, 2);
        map.put(iv_history, 3);
    }

    @OnClick({R.id.iv_emotion, R.id.iv_history, R.id.iv_gif, R.id.iv_like, R.id.iv_pic, R.id.bar_btn_send})
    public void onViewClick(View view) {
        if (view == iv_emotion || view == iv_gif || view == iv_like || view == iv_history) {
            // Taps that ClickUtils rejects as too fast are ignored before any state changes.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (lastClickView != null) {
                lastClickView.setSelected(false);
            }
            // On a second tap of the same tab its highlight follows whether the soft keyboard is
            // showing at that moment, since this tap toggles between the keyboard and the panel.
            if (lastClickView != null && lastClickView == view) {
                view.setSelected(mEmotionKeyboard.isSoftInputShown());
            } else {
                view.setSelected(true);
            }
            // The switch is called when the panel is hidden or the same tab is tapped again;
            // moving between tabs while the panel is open only changes the page.
            if (!mEmotionKeyboard.isContentLayoutShow() || lastClickView == view) {
                mEmotionKeyboard.showContentLayoutCondition();
            }
            viewPager.setCurrentItem(map.get(view));
            lastClickView = view;

            // The bounds check protects against an index outside the page list before the page is
            // told it is visible.
            if (viewPager.getCurrentItem() >= 0 && viewPager.getCurrentItem() < fragments.size()) {
                fragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
            }
            return;
        }

        if (view == iv_pic) {
            //相册
            showSelectorDialog();
            return;
        }

        // With no network or no login the tap does nothing and the text stays.
        if (view == bar_btn_send) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                return;
            }

            if (!SessionUtil.isLogin(getContext(), true)) {
                return;
            }

            //发送
            String content = bar_edit_text.getText().toString().trim();
            // An empty or whitespace-only text is sent as "", so a comment can carry only an
            // attachment.
            if (TextUtils.isEmpty(content)){
                content = "";
            }

            // Only the first attachment is sent; generateParamInfo is called on it before it is
            // handed over.
            if (resMetaInfoList.size() == 0){
                listener.onSendClick(content, null);
            } else {
                ResMetaInfo info = resMetaInfoList.get(0);
                info.generateParamInfo();
                listener.onSendClick(content, info);
            }
            // sendCommentSuccess clears the text and attachment and dismisses, then the keyboard
            // handles the back press.
            sendCommentSuccess();
            mEmotionKeyboard.interceptBackPress();
        }
    }

    /*相册或者相机选择*/
    private void showSelectorDialog() {
        // Calling this with false saves the open panel in openState before the chooser and the
        // activities it starts take over. Item 0 opens the album and item 1 the camera, passed on
        // as what.
        setUserVisibleHint(false);
        new AlertDialog.Builder(getActivity())
                .setItems(new String[] { "相册", "相机" }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        disAllowDismiss = true;
                        selectCameraPic(which);
                    }
                }).setTitle("请选择").create().show();
    }

    /**
     * 禁止隐藏
     */
    private boolean disAllowDismiss = false;
    /**
     * 0 键盘关闭 1.表情展开 2.键盘展开
     */
    private int openState = 0; //0 键盘关闭 1.表情展开 2.键盘展开


    /**
     * 用来控制fragment 可见状态，
     * 只有当emoji、gif、like展开状态下，接着分支跳到其他页面回来时，才去控制fragment的显现，以防因为这点去控制每次键盘弹出后触发的隐藏而引起的交叉动画冲突
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hiding records which panel is open; showing reopens the emoji panel for state 1 or the
        // keyboard for state 2, and does nothing for state 0.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (openState == 1) {
                mEmotionKeyboard.showContentLayout();
            } else if (openState == 2) {
                mEmotionKeyboard.showSoftInput();
            }
        } else {
            if (mEmotionKeyboard.isContentLayoutShow()) {
                openState = 1;
            } else if (mEmotionKeyboard.isSoftInputShown()) {
                openState = 2;
            } else {
                openState = 0;
            }
        }

        /*在预览完成之后，重新全部展开ui面板*/
        if (resMetaInfoList.size() > 0 && null != rv_pic_and_video){
            rv_pic_and_video.setVisibility(View.VISIBLE);
            metaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEmojiDelete() {
        // Instrumentation.sendKeyDownUpSync cannot be called on the main thread, so a DEL key
        // press and release is sent from a new thread to the window with focus.
        new Thread(() -> {
            //调用SDK删除按钮的点击事件
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
        }).start();
    }

    @Override
    public void onEmojiClick(String key) {
        if (null == bar_edit_text) return;
        Editable editable = bar_edit_text.getText();
        // The emoji is inserted at the start of the selection, so with text selected it goes in
        // front of the selection and does not replace it.
        int start = bar_edit_text.getSelectionStart();
        editable.insert(start, key);
    }

    @Override
    public void onResMetaInfoSelect(ResMetaInfo resMetaInfo) {
        // TYPE_EMPTY is the placeholder item, which opens the chooser instead of being attached.
        if (resMetaInfo.getType() == ResMetaInfo.TYPE_EMPTY){
            /*调起相机拍照、录视频的图标 (仅在选择从likeFragment中跳出)*/
            isSelectedFromLikeFragment = true;

            //相册
            showSelectorDialog();
            return;
        }

        if (isSelectedFromLikeFragment){
            /*从likeframent回调回来的，加入到收藏中*/
            LikeAndHistoryHelper.getInstance().addLike(resMetaInfo);
            if (null != likeFragment){
                likeFragment.refreshData();
            }
            isSelectedFromLikeFragment = false;
        } else {
            /*选中一个删除另一个*/
            resMetaInfoList.clear();
            // Clearing first keeps at most one attachment; picking a GIF replaces a chosen
            // picture.
            resMetaInfoList.add(resMetaInfo);
            updateResLayout();
        }
    }

    @Override
    public void onResMetaInfoDelete(ResMetaInfo resMetaInfo) {
        resMetaInfoList.remove(resMetaInfo);
        updateResLayout();
    }

    /**
     * The strip is hidden when the list is empty; callers change the list first and then call
     * this.
     */
    private void updateResLayout() {
        metaAdapter.notifyDataSetChanged();
        rv_pic_and_video.setVisibility(resMetaInfoList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Both camera and storage permission are requested, even for the album. what 0 opens the album
     * and what 1 the camera, whose output file is kept in picFile; when permission is denied only
     * a toast is shown.
     */
    public void selectCameraPic(final int what) {
        TedRxPermission.with(getActivity())
                .setDeniedMessage("无访问相机或SD卡权限，请在【设置】中开启")
                .setGotoSettingButtonText("设置")
                .setDeniedCloseButtonText("关闭")
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request().subscribe(
                new Action1<TedPermissionResult>() {
                    @Override
                    public void call(TedPermissionResult permissionResult) {
                        if (permissionResult.isGranted() && what == 0) {
                            CameraUtil.gotoSysPic(DJKeyboardMainFragment.this);
                        } else if (permissionResult.isGranted() && what == 1) {
                            picFile = CameraUtil.gotoSysCamera(DJKeyboardMainFragment.this);
                        } else {
                            ToastUtil.toast(getActivity(), "权限获取失败");
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                    }
                }
        );
    }

    @Override
    public void onResume() {
        // Uses the same 200 ms delay as the preview results before the saved panel is reopened.
        super.onResume();

        /*延迟后恢复之前的展开状态*/
        iv_emotion.postDelayed(new Runnable() {
            @Override
            public void run() {
                setUserVisibleHint(true);
            }
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled camera clears disAllowDismiss so that keyboard closes dismiss again.
            case CameraUtil.CAMERA_PIC:/*相机返回*/
                if (resultCode != Activity.RESULT_OK) {
                    disAllowDismiss = false;
                    return;
                }
                if (picFile == null) {
                    return;
                }

                // On the manufacturer named in this check the preview is skipped and the photo is
                // compressed straight away; on others the preview screen is opened first.
                if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)){
                    //华为手机先直接启用压缩
                    compressPic(picFile.getAbsolutePath());
                } else {
                    Intent intent = new Intent(getContext(), GIfAndImagePreviewActivity.class);
                    intent.putExtra(GIfAndImagePreviewActivity.PARAM_PATH, picFile.getAbsolutePath());
                    startActivityForResult(intent, REQUEST_PREVIEW_CAMERA_PIC);
                }
                break;
            case CameraUtil.ALBUM_PIC:/*相册返回*/
                if (null == data || null == data.getData()) {
                    disAllowDismiss = false;
                    return;
                }
                // The path is kept in picPath because the preview result below reads it again.
                picPath = ContentUriUtils.getPhotoPathFromContentUri(getContext(), data.getData());

                if (TextUtils.isEmpty(picPath)){
                    ToastUtil.toast(App.getInstance(), "当前资源无法加载");
                    return;
                }

                // On that manufacturer a GIF is attached without compression and other images are
                // compressed; files that are neither are silently ignored.
                if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)){
                    if (picPath.endsWith(".gif")){
                        onResMetaInfoSelect(new ResMetaInfo(ResMetaInfo.TYPE_LOCAL_GIF, picPath));
                    } else if (BitmapUtil.isImageFile(picPath)){
                        compressPic(picPath);
                    }
                } else {
                    if (picPath.endsWith(".gif") || BitmapUtil.isImageFile(picPath)){
                        Intent intent = new Intent(getContext(), GIfAndImagePreviewActivity.class);
                        intent.putExtra(GIfAndImagePreviewActivity.PARAM_PATH, picPath);
                        startActivityForResult(intent, REQUEST_PREVIEW_ALBUM_PIC);
                    } else {
                        ToastUtil.toast(App.getInstance(), "当前是非图片类型格式");
                    }
                }
                break;
            case REQUEST_PREVIEW_ALBUM_PIC:
                iv_emotion.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        /*回退也需要设置展开状态*/
                        openState = isSelectedFromLikeFragment ? 1 : openState;
                        setUserVisibleHint(true);
                    }
                }, 200);/*避免edittext的一些闪烁问题，延迟200ms后展开*/

                // The flag is cleared at 300 ms, after the 200 ms restore, so keyboard switches
                // during the restore do not dismiss the dialog.
                iv_emotion.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disAllowDismiss = false;
                    }
                }, 300);
                // A pick is accepted only when the preview returns RESULT_OK with RESULT_SELECT
                // true; GIFs are attached as they are, and other images are compressed.
                if (resultCode == Activity.RESULT_OK && null != data && data.getBooleanExtra(GIfAndImagePreviewActivity.RESULT_SELECT, false) && !TextUtils.isEmpty(picPath)) {
                    if (picPath.endsWith(".gif")){
                        onResMetaInfoSelect(new ResMetaInfo(ResMetaInfo.TYPE_LOCAL_GIF, picPath));
                    } else if (BitmapUtil.isImageFile(picPath)){
                        compressPic(picPath);
                    }
                }
                break;
            case REQUEST_PREVIEW_CAMERA_PIC:
                iv_emotion.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        /*回退也需要设置展开状态*/
                        openState = isSelectedFromLikeFragment ? 1 : openState;
                        setUserVisibleHint(true);
                    }
                }, 200);/*避免edittext的一些闪烁问题，延迟200ms后展开*/

                iv_emotion.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disAllowDismiss = false;
                    }
                }, 300);
                // A confirmed camera preview compresses the photo at picFile.
                if (resultCode == Activity.RESULT_OK && null != data && data.getBooleanExtra(GIfAndImagePreviewActivity.RESULT_SELECT, false) && picFile != null) {
                    compressPic(picFile.getAbsolutePath());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Luban leaves files under 100 KB uncompressed. On success the output goes through
     * onResMetaInfoSelect as a local picture, so it is saved to likes when
     * isSelectedFromLikeFragment is set; the loading dialog is hidden on both outcomes.
     */
    private void compressPic(String realPicPath) {
        Luban.with(getContext())
                .load(realPicPath)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        DialogUtils.showLoadingDialog(getActivity());
                    }

                    @Override
                    public void onSuccess(File file) {
                        DialogUtils.hideLoadingDialog();
                        onResMetaInfoSelect(new ResMetaInfo(ResMetaInfo.TYPE_LOCAL_PIC, file.getAbsolutePath()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.hideLoadingDialog();
                        ToastUtil.toast(getActivity(), "图片压缩失败");
                    }
                }).launch();
    }

    /**
     * 实时监听键盘弹出
     */
    @Override
    public void onOpen() {
        if (null != listener) {
            listener.onOpen();
        }
        // The strip's visibility is set again to match the list each time the keyboard opens.
        updateResLayout();
    }

    /**
     * 实时监听键盘关闭
     */
    @Override
    public void onClose() {
        // While the picker, camera or preview is up, the keyboard closing must not dismiss the
        // dialog. The flag is raised when a picker item is chosen, and cleared 300 ms after a
        // preview result or when the camera or album is cancelled.
        if (disAllowDismiss){
            return;
        }
        // dismiss commits a fragment transaction, which throws once state is saved, so then the
        // close is ignored and the listener is not told.
        if (!isDetached() && !isStateSaved()) {
            if (null != listener) {
                listener.onClose();
            }
            dismiss();
        }
    }

    /**
     * 这里插入当前fragments是否已添加标记控制start
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // The isAdded check stops a second add of the same instance; resetting openState means a
        // new showing has no panel to restore.
        if (isAdded()) return;
        openState = 0;
        super.show(fragmentManager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns 0 instead of a back stack id when the fragment is already added.
        if (isAdded()) return 0;
        openState = 0;
        return super.show(transaction, tag);
    }

    /**
     *  这里插入当前fragments是否已添加标记控制end
     */

    // 用于设置hint显示，当前输入框存在其他状态时，先保HINT保存并不显示，只有当输入框又一次处于可输入状态下时，再显示出来。
    public void setHint(String hint) {
        // Hints over 15 characters are cut: a 20-character hint becomes its first 15 characters
        // plus "...", 18 in all. It is stored first, so when the view is not bound yet the delayed
        // call in initView applies it later.
        if (hint.length() > 15) {
            hint = hint.substring(0, 15) + "...";
        }
        this.hint = hint;
        if (null == bar_edit_text) return;
        bar_edit_text.setHint(hint);
        mEmotionKeyboard.showSoftInput();
    }

    // 用于设置hint显示，创建初始化值，用于第一次调起键盘时初始进行显示
    public void justSetHint(String hint) {
        // Applies DEFAULT_HINT to the text box without storing it in hint or opening the keyboard,
        // so the view must already be bound.
        bar_edit_text.setHint(DEFAULT_HINT);
    }

    /**
     * Resets the text and the attachment list before dismissing, so the next showing of this
     * instance starts empty.
     */
    private void sendCommentSuccess() {
        bar_edit_text.setText("");
        resMetaInfoList.clear();
        metaAdapter.notifyDataSetChanged();
        dismiss();
    }

    public void setListener(SendClickListener listener) {
        this.listener = listener;
    }

    /**
     * The keyboard that the system restored with its screen into fm, or else a new one, so that
     * the screen sets its listener on the keyboard that is shown.
     */
    public static DJKeyboardMainFragment restoredOrNew(FragmentManager fm) {
        // Returns the first match in the manager's fragment list, without checking its tag.
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof DJKeyboardMainFragment) {
                return (DJKeyboardMainFragment) fragment;
            }
        }
        return new DJKeyboardMainFragment();
    }

    /**
     * 控制返回键的关闭
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        // Back is consumed here and dismisses the dialog, and EmotionKeyboard is not asked to
        // close its panel first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Subclasses can override this to inflate another layout, which must still hold every bound
     * view id.
     */
    @LayoutRes
    public int getContentView() {
        return R.layout.dj_fragment_main_keyboard;
    }

    /**
     * Implemented by the host screen; onOpen follows each keyboard open, and onClose is called
     * only when a close is about to dismiss the dialog.
     */
    public interface SendClickListener {
        /**
         * 发送
         */
        void onSendClick(String msg, ResMetaInfo resMetaInfo);

        /**
         * 当键盘弹出时，隐藏部分控件
         */
        void onOpen();

        /**
         * 当键盘关闭时，显示部分控件
         */
        void onClose();
    }
}
