/*
 * Coordinator behavior that moves a content view by translationY in response to vertical nested
 * scrolls from the view with id ll_bottom_content. onMeasureChild shortens the child by
 * topBarHeight, onLayoutChild records it for the animator, and onNestedPreScroll consumes scroll
 * distance while keeping the translation between topBarHeight and contentTransY plus 240dp. Upward
 * scrolls move the view first; downward ones move it only once the comment list is at its top, and
 * a fling that began at or above the low end snaps there and stops the target.
 */
package cn.gallavia.soundsea.ui.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;

import com.gallavia.base.utils.DisplayUtil;

import java.lang.reflect.Field;

public class ContentBehavior extends CoordinatorLayout.Behavior<View> {

    private View mLlContent;
    private static final long ANIM_DURATION = 200;
    /**
     * Set by onNestedPreFling before the fling's non-touch scrolls arrive, and cleared once that
     * fling snaps the view to its low end.
     */
    private boolean flingFromCollapse = false;
    /**
     * Reference translation given by setContentTransY; onNestedPreScroll clamps it to the parent's
     * bottom, and the lowest allowed translation is this value plus userInfoMiddleHeight.
     */
    private float contentTransY;
    /**
     * Highest position the view may reach: a 16:9 area as wide as the screen plus 80dp, e.g. 1080
     * px wide at density 3 gives 607.5 + 240 = 847.5 px.
     */
    private float topBarHeight = DisplayUtil.getScreenWidth(App.getInstance()) / 1.7777778F + DisplayUtil.dp2px(App.getInstance(),80);
    /**
     * Zero until the first nested pre-scroll sets it to 240dp, so an earlier onNestedPreFling
     * compares against contentTransY alone.
     */
    private float userInfoMiddleHeight;
    private RecyclerView rv_comment_list;

    /**
     * Drives translationY through its update listener; accepting a new nested scroll cancels it so
     * touch input takes over.
     */
    private ValueAnimator restoreAnimator;

    public void setContentTransY(float contentTransY){
        this.contentTransY = contentTransY;
    }



    public ContentBehavior(Context context) {
        this(context, null);
    }

    public ContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        restoreAnimator = new ValueAnimator();
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float transY = (float) animation.getAnimatedValue();
                translation(mLlContent, transY);
            }
        });
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int childHeightMeasureSpec;
        // Only MATCH_PARENT and WRAP_CONTENT heights are remeasured; for a fixed height, returning
        // false leaves measuring to the parent's default.
        int measureSpec = child.getLayoutParams().height;
        if (measureSpec == CoordinatorLayout.LayoutParams.MATCH_PARENT
                || measureSpec == CoordinatorLayout.LayoutParams.WRAP_CONTENT) {
            int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
            // A zero size, as from an unspecified spec, falls back to the parent's current height.
            if (availableHeight == 0) {
                availableHeight = parent.getHeight();
            }
            // Subtracting topBarHeight makes the child fit when raised to topBarHeight, e.g. 2000
            // px available minus 847.5 gives 1152 after the int truncation.
            availableHeight -= topBarHeight;
            int height = availableHeight;
            final int heightMode;
            if (measureSpec == CoordinatorLayout.LayoutParams.WRAP_CONTENT) {
                heightMode = View.MeasureSpec.AT_MOST;
            } else {
                heightMode = View.MeasureSpec.EXACTLY;
            }
            childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, heightMode);
            parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, childHeightMeasureSpec, heightUsed);
            return true;
        }
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        final boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        // Recorded after layout so the animator listener and restore have a view to move; before
        // the first layout it is null.
        mLlContent = child;
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // The untyped overloads forward as touch input, so both callback styles share one path.
        return onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        onStopNestedScroll(coordinatorLayout, child, target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        //mContentView transY小于等于最小滑动距离
        flingFromCollapse = (child.getTranslationY() <= contentTransY + userInfoMiddleHeight);
        // Returning false lets the target fling on its own, which feeds the non-touch pre-scrolls
        // handled below.
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Only vertical scrolls whose direct child is ll_bottom_content are taken, so other nested
        // scrolls never move this view.
        return directTargetChild.getId() == R.id.ll_bottom_content && nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (restoreAnimator.isStarted()) {
            restoreAnimator.cancel();
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {

        //contentTransY不超过父布局底部
        if(contentTransY > coordinatorLayout.getBottom()) {
            contentTransY = coordinatorLayout.getBottom();
        }
        // dy > 0 scrolls up: the view rises by dy and that amount is consumed, stopping at
        // topBarHeight, e.g. translation 1000, dy 200, topBarHeight 847.5 gives 847.5 with 152
        // consumed.
        float currentTransY = child.getTranslationY();
        float transYDy = currentTransY - dy;
        //先上滑动
        if (dy > 0) {
            if (transYDy >= topBarHeight) {
                translationByConsume(child, transYDy, consumed, dy);
            } else {
                translationByConsume(child, topBarHeight, consumed, child.getTranslationY() - topBarHeight);
            }
        }
        // The comment list and the 240dp offset are fetched on the first pre-scroll in either
        // direction; target must contain rv_comment_list.
        if (rv_comment_list == null) {
            rv_comment_list = (RecyclerView) target.findViewById(R.id.rv_comment_list);
            userInfoMiddleHeight = DisplayUtil.dp2px(App.getInstance(), 240);//Bottom is the smallest position of the scroll
        }
        //再下滑动
        if (dy < 0 && !rv_comment_list.canScrollVertically(-1)) {

            //Fling slides to the bottom
            if (type == ViewCompat.TYPE_NON_TOUCH && transYDy >= contentTransY + userInfoMiddleHeight && flingFromCollapse) {
                flingFromCollapse = false;
                translationByConsume(child, contentTransY + userInfoMiddleHeight, consumed, dy);
                stopViewScroll(target);
                return;
            }
            //The bottom icon will collapse to the lowest position if the cleared transY is larger than the smallest slide of the bottom slide
            if (transYDy < topBarHeight || transYDy > contentTransY + userInfoMiddleHeight) {
                translationByConsume(child, contentTransY + userInfoMiddleHeight, consumed, child.getTranslationY() - (contentTransY + userInfoMiddleHeight));
                stopViewScroll(target);
                return;
            }
            //Sliding down to the smallest point of sliding below
            translationByConsume(child, transYDy, consumed, dy);
        }
    }

    /**
     * RecyclerView has a public stopScroll; NestedScrollView keeps its fling in the private
     * mScroller field, so reflection aborts that OverScroller, and a missing field only prints the
     * stack trace.
     */
    private void stopViewScroll(View target){
        if(target instanceof RecyclerView){
            RecyclerView recyclerView = (RecyclerView) target;
            recyclerView.stopScroll();
        }
        if(target instanceof NestedScrollView) {
            try {
                Class<?> clazz = target.getClass(); //得到NestedScrollView的Class对象
                Field mScrollerField = clazz.getDeclaredField("mScroller");
                mScrollerField.setAccessible(true);
                OverScroller mScroller = (OverScroller)mScrollerField.get(target);
                mScroller.abortAnimation();
            } catch(NoSuchFieldException|IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    private void translationByConsume(View target, float destY, int[] consumed, float consumedY) {
        // Only the vertical slot is written; the int cast drops the fraction of consumedY.
        consumed[1] = (int) consumedY;
        target.setTranslationY(destY);
    }

    private void translation(View target, float destY) {
        target.setTranslationY(destY);
    }

    /**
     * Cancels a running restore, then animates from the current translation back to contentTransY
     * over 200 ms.
     */
    private void restore() {
        if (restoreAnimator.isStarted()) {
            restoreAnimator.cancel();
            restoreAnimator.removeAllListeners();
        }
        float transY = mLlContent.getTranslationY();
        restoreAnimator.setFloatValues(transY, contentTransY);
        restoreAnimator.setDuration(ANIM_DURATION);
        restoreAnimator.start();
    }

    @Override
    public void onDetachedFromLayoutParams() {
        if (restoreAnimator.isStarted()) {
            restoreAnimator.cancel();
            restoreAnimator.removeAllUpdateListeners();
            restoreAnimator.removeAllListeners();
            restoreAnimator = null;
        }
        super.onDetachedFromLayoutParams();
    }
}
