/*
 * Converts dp to pixels and reads the screen and status bar sizes from the context's resources.
 */
package com.gallavia.base.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which is 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the system status bar in pixels, 0 when the platform gives none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when no such system dimen exists.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
