package com.gallavia.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdCardUtils {

    /**
     * The app's folder in the shared Pictures directory (made if missing), where saved pictures
     * show up in the gallery.
     */
    public static File getPictureSdDir(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "soundsea");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
