/*
 * Stand-in for Utils of SwipeBackLayout (me.imid.swipebacklayout.lib), written for this project.
 * Makes an activity's window translucent (Activity.setTranslucent, Android 11 and later), so the
 * activity beneath shows while this one is swiped away.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public class Utils {

    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
