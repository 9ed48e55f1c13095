package cn.gallavia.soundsea.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gallavia.base.utils.DisplayUtil;

/**
 * 管理表情面板和软键盘的切换。
 * The panel (content view) takes the soft keyboard's place under the input bar. While they swap,
 * the weight view above the bar is held at its height so the bar does not jump. SwitchListener
 * hears the input opening and closing: onClose comes only when the keyboard goes down while the
 * panel is not shown.
 */
public class EmotionKeyboard {

    private static final int DEFAULT_PANEL_HEIGHT_DP = 260;

    /**
     * Last measured keyboard height, kept across instances so the panel opens at the same height.
     */
    private static int sSoftInputHeight = 0;

    private Activity mActivity;
    private InputMethodManager mInputManager;
    private View mContentView;
    private View mWeightContent;
    private EditText mEditText;
    private SwitchListener mListener;
    private boolean softInputShown = false;

    public interface SwitchListener {
        /**
         * 键盘弹出
         */
        void onOpen();

        /**
         * 键盘和面板都已收起
         */
        void onClose();
    }

    private EmotionKeyboard() {
    }

    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard keyboard = new EmotionKeyboard();
        keyboard.mActivity = activity;
        keyboard.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return keyboard;
    }

    /**
     * 表情面板
     */
    public EmotionKeyboard setContentView(View contentView) {
        mContentView = contentView;
        return this;
    }

    /**
     * 输入栏上方按权重占满的区域
     */
    public EmotionKeyboard setWeightContent(View weightContent) {
        mWeightContent = weightContent;
        return this;
    }

    /**
     * A tap on the text box while the panel is shown brings the keyboard back in its place.
     */
    public EmotionKeyboard setEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isContentLayoutShow()) {
                    showSoftInput();
                }
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard setListener(SwitchListener listener) {
        mListener = listener;
        return this;
    }

    public EmotionKeyboard build() {
        mContentView.setVisibility(View.GONE);
        mEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = getSoftInputHeight();
                boolean shown = isShownHeight(height);
                if (shown) {
                    sSoftInputHeight = height;
                }
                if (shown == softInputShown) {
                    return;
                }
                softInputShown = shown;
                if (mListener == null) {
                    return;
                }
                if (shown) {
                    mListener.onOpen();
                } else if (!isContentLayoutShow()) {
                    mListener.onClose();
                }
            }
        });
        return this;
    }

    public boolean isSoftInputShown() {
        return isShownHeight(getSoftInputHeight());
    }

    public boolean isContentLayoutShow() {
        return mContentView.getVisibility() == View.VISIBLE;
    }

    /**
     * 面板已展开时切回键盘，否则展开面板
     */
    public void showContentLayoutCondition() {
        if (isContentLayoutShow()) {
            showSoftInput();
        } else {
            showContentLayout();
        }
    }

    /**
     * Opens the panel at the keyboard's height and puts the keyboard away.
     */
    public void showContentLayout() {
        boolean lock = isSoftInputShown();
        if (lock) {
            lockContentHeight();
        }
        int height = sSoftInputHeight > 0 ? sSoftInputHeight : DisplayUtil.dp2px(mActivity, DEFAULT_PANEL_HEIGHT_DP);
        mContentView.getLayoutParams().height = height;
        mContentView.setVisibility(View.VISIBLE);
        hideSoftInput();
        if (lock) {
            unlockContentHeightDelayed();
        }
    }

    /**
     * Shows the keyboard; an open panel is closed in its place.
     */
    public void showSoftInput() {
        boolean lock = isContentLayoutShow();
        if (lock) {
            lockContentHeight();
            mContentView.setVisibility(View.GONE);
        }
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
        if (lock) {
            unlockContentHeightDelayed();
        }
    }

    /**
     * 面板展开时收起面板并返回 true
     */
    public boolean interceptBackPress() {
        if (isContentLayoutShow()) {
            mContentView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void lockContentHeight() {
        ViewGroup.LayoutParams params = mWeightContent.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            params.height = mWeightContent.getHeight();
            ((LinearLayout.LayoutParams) params).weight = 0F;
        }
    }

    private void unlockContentHeightDelayed() {
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = mWeightContent.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = 1F;
                    mWeightContent.requestLayout();
                }
            }
        }, 200L);
    }

    /**
     * Height of the screen below the visible part of the input's window, which is the keyboard.
     */
    private int getSoftInputHeight() {
        Rect r = new Rect();
        mEditText.getRootView().getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels - r.bottom;
    }

    private boolean isShownHeight(int height) {
        return height > mActivity.getResources().getDisplayMetrics().heightPixels / 5;
    }
}
