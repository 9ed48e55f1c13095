/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), written for this project.
 * A FrameLayout that takes over the activity's content (attachToActivity). While the gesture is
 * enabled, a drag from the left edge moves the content right; let go past 30% of the width or
 * flung rightwards it slides out and the activity finishes, else it slides back.
 * scrollToFinishActivity slides it out the same way.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Unlike the library's SwipeBackLayout, this one draws no shadow beside the moving content and no
 * scrim over the activity beneath. It tracks only the left edge and offers no swipe listeners and
 * no edge-size settings.
 */
public class SwipeBackLayout extends FrameLayout {

    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private int mContentLeft;
    private boolean mEnable = true;

    /** Moves the content on, frame by frame, while the drag helper settles it. */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.continueSettling(true)) {
                postOnAnimation(this);
            }
        }
    };

    /**
     * Only this constructor exists here; the library's view also has constructors taking an
     * AttributeSet, which read its edge and shadow attributes from XML.
     */
    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decorChild.setBackground(a.getDrawable(0));
        a.recycle();
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void scrollToFinishActivity() {
        if (mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0)) {
            postOnAnimation(mSettle);
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        if (!mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnable && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null) {
            mContentView.offsetLeftAndRight(mContentLeft);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (mEnable && mContentView != null) {
                mDragHelper.captureChildView(mContentView, pointerId);
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            Utils.convertActivityToTranslucent(mActivity);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean out = xvel > 0 || (xvel == 0 && mContentLeft > getWidth() * SCROLL_THRESHOLD);
            if (mDragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0)) {
                postOnAnimation(mSettle);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && getWidth() > 0 && mContentLeft >= getWidth()) {
                finishActivity();
            }
        }
    }
}
