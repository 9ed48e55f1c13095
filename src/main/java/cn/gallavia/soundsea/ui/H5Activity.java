/*
 * Shows a web page, or an HTML string passed in the launching Intent, inside a WebView, and
 * bridges the page to the device for uploads and full-screen video. The static open helpers put
 * the Intent extras; onCreate reads them, initView checks them and sets up the view and settings,
 * and loadData installs the chrome client, loads the content and sets MyWebViewClient. A page's
 * file request stores a pending ValueCallback, showOptions starts a gallery or camera activity,
 * and onActivityResult or the dialog's cancel listener hands back a value and clears that
 * callback. Full-screen video replaces the WebView in its parent with the page's custom view and
 * puts it back on hide.
 */
package cn.gallavia.soundsea.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;
import cn.gallavia.soundsea.utils.SchemeUtil;

import com.gallavia.base.utils.AssetUtil;
import com.gallavia.base.utils.NetworkUtils;
import com.gallavia.base.utils.ToastUtil;
import com.gallavia.yage.utils.DJUtils;
import com.gun0912.tedpermission.TedPermissionResult;
import com.tedpark.tedpermission.rx1.TedRxPermission;

import java.io.File;
import java.util.HashMap;

import rx.functions.Action1;

public class H5Activity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * Intent extra keys read back in onCreate; PARAM_IS_RAW_DATA decides whether
     * PARAM_HTML_CONTENT is rendered directly or PARAM_H5_URL is fetched.
     */
    public static final String PARAM_H5_URL = "PARAM_H5_URL";
    public static final String PARAM_RIGHT_TITLE = "PARAM_RIGHT_TITLE";
    public static final String PARAM_RIGHT_URL = "PARAM_RIGHT_URL";
    public static final String PARAM_NEED_LOGIN = "PARAM_NEED_LOGIN";
    public static final String PARAM_IS_RAW_DATA = "PARAM_IS_RAW_DATA";
    public static final String PARAM_HTML_CONTENT = "PARAM_HTML_CONTENT";

    public static final String TAG = "H5Activity";
    @BindView(R.id.activity_h5_webview)
    WebView h5detailWebV;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.title_tv)
    TextView titleTv;
    /**
     * The right-hand menu action appears only when both mRightTitle and mRightUrl are non-empty;
     * tapping it opens mRightUrl in a new H5Activity.
     */
    private String mUrl, mRightTitle, mRightUrl;
    /**
     * Stays true when the extra is absent, matching the default passed to getIntentBundleBoolean
     * in onCreate.
     */
    private boolean mNeedLogin = true;
    private boolean mIsRawData = false;
    private String mParamHtmlContent;

    /**
     * While a page shows full-screen video, myView is the custom view standing in the WebView's
     * place and myCallback is its callback; both are null when the WebView is in its parent.
     */
    private View myView = null;
    private WebChromeClient.CustomViewCallback myCallback = null;

    /**
     * Null right-hand values are left out of the Intent, so onCreate reads them as absent and the
     * menu is not shown; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
     */
    public static void open(Context context, String url, String rightTitle, String rightUrl, boolean needLogin) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(PARAM_H5_URL, url);
        if (rightTitle != null) {
            intent.putExtra(PARAM_RIGHT_TITLE, rightTitle);
        }
        if (rightUrl != null) {
            intent.putExtra(PARAM_RIGHT_URL, rightUrl);
        }
        intent.putExtra(PARAM_NEED_LOGIN, needLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a plain page with no right-hand action and needLogin true.
     */
    public static void open(Context context, String url) {
        open(context, url, null, null, true);
    }

    /**
     * The URL comes from UrlManager by key; PARAM_NEED_LOGIN is not put, so onCreate falls back to
     * true.
     */
    public static void openMvFeedback(Context context) {
        String url = UrlManager.get().getUrlByKey("feedback_report_mv");
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(PARAM_H5_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reads the bundled HTML asset into a string and opens it in raw-data mode; with no URL,
     * initView skips its network and URL checks.
     */
    public static void openPrivacy(Context context) {
        String privacyterm = AssetUtil.getStringContent(context, "privacyterm.html");
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(PARAM_HTML_CONTENT, privacyterm);
        intent.putExtra(PARAM_IS_RAW_DATA, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same flow as openPrivacy, using the service-terms asset.
     */
    public static void openService(Context context) {
        String serviceterm = AssetUtil.getStringContent(context, "serviceterm.html");
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(PARAM_HTML_CONTENT, serviceterm);
        intent.putExtra(PARAM_IS_RAW_DATA, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before initView and loadData, because both use the bound WebView,
        // refresh layout and title view.
        ButterKnife.bind(this);
        // Values come through base-class helpers that are given savedInstanceState; the boolean
        // defaults match the field initialisers.
        mUrl = getIntentBundleString(savedInstanceState, PARAM_H5_URL);
        mRightTitle = getIntentBundleString(savedInstanceState, PARAM_RIGHT_TITLE);
        mRightUrl = getIntentBundleString(savedInstanceState, PARAM_RIGHT_URL);
        mNeedLogin = getIntentBundleBoolean(savedInstanceState, PARAM_NEED_LOGIN, true);
        mIsRawData = getIntentBundleBoolean(savedInstanceState, PARAM_IS_RAW_DATA, false);
        mParamHtmlContent = getIntentBundleString(savedInstanceState, PARAM_HTML_CONTENT);
        initView();
        loadData();
    }

    /**
     * The on-screen back icon always closes the activity, while the hardware back key first walks
     * back through the WebView's history.
     */
    @OnClick({R.id.iv_back})
    public void onViewClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }

    }

    @Override
    public int getContentView() {
        return R.layout.dj_activity_h5;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The right-hand menu is inflated only when both the title and the URL are set, and its
        // item text is replaced by mRightTitle; both branches return the superclass result.
        if (!TextUtils.isEmpty(mRightTitle) && !TextUtils.isEmpty(mRightUrl)) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.dj_menu_h5web_right, menu);
            if (menu != null) {
                MenuItem item = menu.findItem(R.id.right_action);
                if (item != null) {
                    item.setTitle(mRightTitle);
                }
            }
            return super.onCreateOptionsMenu(menu);
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home steps back in the WebView while it has history and otherwise falls through to the
        // default handling; the right action opens another H5Activity with needLogin defaulting to
        // true.
        switch (id) {
            case android.R.id.home:
                if (h5detailWebV != null && h5detailWebV.canGoBack()) {
                    h5detailWebV.goBack();
                    return true;
                }
                break;
            case R.id.right_action:
                open(this, mRightUrl);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void initView() {
        // Pull-to-refresh gestures are turned off, but the spinner is still shown and hidden from
        // MyWebViewClient's page callbacks.
        swipeRefreshLayout.setEnabled(false);
        // URL mode needs a network and a non-empty URL; either failure finishes the activity and
        // returns before the key listener and settings are applied.
        if (!mIsRawData) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                finish();
                return;
            }
            if (TextUtils.isEmpty(mUrl)) {
                ToastUtil.toast(this, "网络参数错误!");
                finish();
                return;
            }
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (h5detailWebV != null) {
                        h5detailWebV.reload();
                    }
                }
            });
        }
        this.h5detailWebV.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key-down while the WebView can go back; returning false
                // otherwise lets the activity handle back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (h5detailWebV.canGoBack()) {
                            h5detailWebV.goBack(); //goBack()表示返回WebView的上一页面
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Pages see the "android" name only; the activity itself is not handed to their scripts.
        this.h5detailWebV.addJavascriptInterface(new Object(), "android");
        loadWebSetting();
    }


    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void loadData() {
        // Empty header map, so loadUrl sends no extra request headers.
        final HashMap<String, String> map = new HashMap<String, String>();
        String newUrl = "";
        try {
            newUrl = mUrl;
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(newUrl)) {
            newUrl = mUrl;
        }
        h5detailWebV.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                // Tells the page the custom view is gone, then puts the WebView back into the
                // parent the custom view occupied and clears myView.
                if (myView != null) {
                    if (myCallback != null) {
                        myCallback.onCustomViewHidden();
                        myCallback = null;
                    }
                    ViewGroup parent = (ViewGroup) myView.getParent();
                    parent.removeView(myView);
                    parent.addView(h5detailWebV);
                    myView = null;
                }

            }

            // If a callback is still pending, that one is told it was hidden and the new view is
            // not shown; otherwise the WebView is swapped out for the full-screen view at
            // match-parent size and both fields are kept so onHideCustomView can reverse it.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                //处理视频播放全屏的view
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                    return;
                }

                ViewGroup parent = (ViewGroup) h5detailWebV.getParent();
                parent.removeView(h5detailWebV);
                parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                myView = view;
                myCallback = callback;
            }

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadMsg5Plus = valueCallback;
                showOptions("image/*", "File Chooser");
                return true;
            }

            // These overloads keep a single-Uri callback in mUploadMsg; only the two-argument form
            // asks for any file type.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadMsg = valueCallback;
                showOptions("image/*", "File Chooser");
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                mUploadMsg = valueCallback;
                showOptions("*/*", "File Browser");
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMsg = valueCallback;
                showOptions("image/*", "File Chooser");
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (getActivity().isFinishing()) {
                    return false;
                }
                ToastUtil.toast(getActivity(), message);
                result.cancel();
                return true;
            }
        });
        // Cache and history are cleared before loading, so the first page becomes the root of
        // history and canGoBack is false on it.
        h5detailWebV.clearCache(true);
        h5detailWebV.clearHistory();
        // Raw mode renders the HTML string as text/html in utf-8; URL mode fetches newUrl, which
        // always equals mUrl here.
        if (mIsRawData) {
            h5detailWebV.loadData(mParamHtmlContent, "text/html", "utf-8");
        } else {
            this.h5detailWebV.loadUrl(newUrl, map);
        }
        this.h5detailWebV.setWebViewClient(new MyWebViewClient());
    }

    private void loadWebSetting() {
        // JavaScript and DOM storage are on; the database and app cache live in private app
        // directories, and LOAD_NO_CACHE makes pages load from the network rather than the cache.
        WebSettings settings = h5detailWebV.getSettings();
        settings.setJavaScriptEnabled(true); // 可用JS
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB app-cache limit.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAllowFileAccess(true);// 可以读取文件
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSupportMultipleWindows(true);
        // JELLY_BEAN is API 16, so autoplay without a user gesture is allowed from API 17, where
        // this setting exists; older versions rely on the script call in onPageFinished instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * SchemeUtil gets a chance to handle the URL first, using the base class's mSubscriptions;
         * true stops the WebView from loading it, otherwise the default result lets the WebView
         * navigate.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean dealed = SchemeUtil.parseScheme(H5Activity.this, url, mSubscriptions);
            if (dealed) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书有误时不继续加载
            handler.cancel();
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // A non-empty page title goes to the action bar when there is one and always to
            // titleTv; an empty title leaves both unchanged.
            String title = webView.getTitle();
            if (!TextUtils.isEmpty(title) && getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }

            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }
            // android 4.1 后使用页面级控制
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                   // The try/catch keeps pages without an audioAutoPlay function from raising a
                   // script error.
                   webView.loadUrl("javascript:try{audioAutoPlay();}catch(e){}");
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            ToastUtil.toast(H5Activity.this, "加载失败");
            h5detailWebV.setVisibility(View.GONE);
        }
    }

    /**
     * Request codes that onActivityResult dispatches on: 100 for the gallery picker, 101 for
     * camera capture.
     */
    private static final int FILECHOOSER_RESULTCODE_PIC = 100;
    private static final int FILECHOOSER_RESULTCODE_IMAGE = 101;
    /**
     * Pending upload callbacks: mUploadMsg from openFileChooser and mUploadMsg5Plus from
     * onShowFileChooser. Each path that ends a choice passes a value, null when nothing was
     * chosen, and then clears the field.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsg5Plus;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE_PIC) {
            if (null == mUploadMsg && null == mUploadMsg5Plus) {
                return;
            }
            // Result is null when the picker was cancelled or returned no Intent; the single-Uri
            // callback is given that value as it is.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(result);
                mUploadMsg = null;
            } else if (mUploadMsg5Plus != null) {
                // The array callback gets null rather than an empty array when nothing usable came
                // back; a picked image arrives as a one-element array.
                if (result == null || TextUtils.isEmpty(result.toString())) {
                    // 未选择文件时也要回传，否则下次再打开没有反应
                    mUploadMsg5Plus.onReceiveValue(null);
                    mUploadMsg5Plus = null;
                    return;
                }
                mUploadMsg5Plus.onReceiveValue(new Uri[]{result});
                mUploadMsg5Plus = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE_IMAGE) {
            //没有待回传的回调，直接返回
            if (null == mUploadMsg && null == mUploadMsg5Plus) {
                return;
            }

            //当resultCode为RESULT_OK的时候 返回可用的结果Urls
            //当resultCode不为RESULT_OK的时候， 要将mUploadMsg和mUploadMsg5Plus回调设置为null。
            //否则下次再打开图片文件是没有反应的
            if (resultCode != RESULT_OK) {
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(null);
                    mUploadMsg = null;
                } else if (mUploadMsg5Plus != null) {
                    mUploadMsg5Plus.onReceiveValue(null);
                    mUploadMsg5Plus = null;
                }
                return;
            }

            // The camera's result Intent is not read; the image is at mOutPutFileUri, the output
            // location set before the capture was launched.
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(mOutPutFileUri);
                mUploadMsg = null;
            } else if (mUploadMsg5Plus != null) {
                mUploadMsg5Plus.onReceiveValue(new Uri[]{mOutPutFileUri});
                mUploadMsg5Plus = null;
            }
        } else {
            // Request codes other than the two upload codes go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Set in showOptions just before the camera starts and read when FILECHOOSER_RESULTCODE_IMAGE
     * comes back.
     */
    private Uri mOutPutFileUri;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Offers gallery at index 0 and camera otherwise; fileType and title apply only to the gallery
     * chooser. Picking an item dismisses the dialog without cancelling it, so the pending callback
     * waits for onActivityResult.
     */
    public void showOptions(final String fileType, final String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("请选择:");
        builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Intent choseIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    choseIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    choseIntent.setType(fileType);
                    H5Activity.this.startActivityForResult(Intent.createChooser(choseIntent, title), FILECHOOSER_RESULTCODE_PIC);
                } else {
                    // Camera capture needs CAMERA and WRITE_EXTERNAL_STORAGE. When both are
                    // granted, a .jpg named by the current time in milliseconds is prepared under
                    // a folder on external storage and its Uri becomes the capture output; when
                    // they are refused, both pending callbacks get null so the page is not left
                    // waiting.
                    TedRxPermission.with(H5Activity.this)
                            .setDeniedMessage("无访问相机或SD卡权限，请在【设置】中开启")
                            .setGotoSettingButtonText("设置")
                            .setDeniedCloseButtonText("关闭")
                            .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request()
                            .subscribe(new Action1<TedPermissionResult>() {
                                @Override
                                public void call(TedPermissionResult tedPermissionResult) {
                                    if (tedPermissionResult.isGranted()) {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        File externalDataDir = Environment.getExternalStorageDirectory();
                                        File cameraDataDir = new File(externalDataDir.toString() + "/aaaa");
                                        if (!cameraDataDir.exists()) {
                                            cameraDataDir.mkdirs();
                                        }
                                        File cameraFile = new File(cameraDataDir, System.currentTimeMillis() + ".jpg");
                                        mOutPutFileUri = DJUtils.getUriForFile(cameraFile, H5Activity.this);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                                        startActivityForResult(intent, FILECHOOSER_RESULTCODE_IMAGE);
                                    } else {
                                        ToastUtil.toast(H5Activity.this, "权限获取失败");
                                        if (mUploadMsg != null) {
                                            mUploadMsg.onReceiveValue(null);
                                            mUploadMsg = null;
                                        }
                                        if (mUploadMsg5Plus != null) {
                                            mUploadMsg5Plus.onReceiveValue(null);
                                            mUploadMsg5Plus = null;
                                        }
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
                }
            }
        });
        builder.show();
    }

    /**
     * Runs when the dialog is dismissed by back or an outside tap; it gives null to whichever
     * callback is pending so the WebView will accept the next file request.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mUploadMsg5Plus != null) {
                mUploadMsg5Plus.onReceiveValue(null);
                mUploadMsg5Plus = null;
            }
        }
    }

}
