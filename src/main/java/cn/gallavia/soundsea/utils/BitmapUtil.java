package cn.gallavia.soundsea.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class BitmapUtil {

    /**
     * True when the file decodes as a picture (only its bounds are read).
     */
    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
