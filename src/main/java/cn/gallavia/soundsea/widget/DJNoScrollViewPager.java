/*
 * A single flag, read on every touch event, decides whether the pager follows the finger. Both
 * touch methods check it before calling the superclass, so with the flag off the superclass never
 * sees the gesture.
 */
package cn.gallavia.soundsea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe can be switched off. Pages still change through setCurrentItem.
 */
public class DJNoScrollViewPager extends ViewPager {

    private boolean scrollable = true;

    public DJNoScrollViewPager(Context context) {
        super(context);
    }

    public DJNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the drag to the child pages. The short-circuit keeps the
        // superclass from starting to track a swipe.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also tells the parent that the event was not consumed.
        return scrollable && super.onTouchEvent(ev);
    }
}
