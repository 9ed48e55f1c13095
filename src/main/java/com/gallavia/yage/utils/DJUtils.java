/*
 * Turns a File into a URI that another app can be granted access to, and copies a string to the
 * system clipboard.
 */
package com.gallavia.yage.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class DJUtils {
    public static Uri getUriForFile(File file,Context context) {
        // From Android N on, file URIs may not be shared with other apps, so a FileProvider
        // content URI is built; the authority must match the app's declared provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "cn.gallavia.soundsea.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }
    public static void copyStr(Context context, String s){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", s);
        clipboard.setPrimaryClip(clip);
    }
}
