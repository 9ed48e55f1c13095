/*
 * Filters out repeated clicks within a time window, using one static timestamp shared by all three
 * methods, so a call to any of them moves the window for the others.
 */
package com.gallavia.base.utils;

import android.view.View;

import java.lang.ref.WeakReference;

public class ClickUtils {
    /**
     * A weak reference lets the tracked view be garbage-collected, and a collected view simply
     * restarts tracking.
     */
    private static WeakReference<View> last_view;
    private static final long TIME_DELAY = 500;  //  时间间隔
    private static Long lastClickTime = 0L;

    /**
     * @param view 根据当前view 判断是否是快速双击
     * @return true 为快速双击 false 不是双击
     */
    public static boolean isFastDoubleClick(View view) {
        if (last_view == null || last_view.get() == null) {
            last_view = new WeakReference<View>(view);
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        // Views are compared only by id, so two distinct views with the same id count as the same
        // view.
        if (last_view.get().getId() != view.getId()) {
            last_view = new WeakReference<View>(view);
            lastClickTime = System.currentTimeMillis();
            return false;
        }

        long time = System.currentTimeMillis();


        // The timestamp is not refreshed on a true result: clicks at 1000, 1300 and 1600 ms give
        // true then false, because 1600 - 1000 = 600. A zero or negative gap never counts as fast.
        if (0 < time - lastClickTime && time - lastClickTime < TIME_DELAY) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * @return true 为快速点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // There is no lower bound here, so a clock that moved backwards also reports a fast click.
        if (time - lastClickTime < TIME_DELAY) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * @param delay 延迟时间
     * @return true 为快速点击
     */
    public static boolean isFastClick(long delay) {
        // With a delay of 0 or less, only a backwards clock can report a fast click.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < delay) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
