/*
 * Stand-in for NotchTools (com.notchtools), written for this project.
 * fullScreenUseStatus lets a full-screen window lay its content out into the display cutout
 * (the notch beside the status bar), on Android 9 and later where the platform has cutouts.
 */
package com.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class NotchTools {

    private static final NotchTools sFullScreenTools = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return sFullScreenTools;
    }

    public void fullScreenUseStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }
}
