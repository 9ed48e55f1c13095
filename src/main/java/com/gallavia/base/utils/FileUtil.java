package com.gallavia.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.RandomAccessFile;

public class FileUtil {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Files the app keeps and hands to other apps (camera output), inside the FileProvider's
     * files-path.
     */
    public static File getExtraSaveDir(Context context) {
        return makeDir(new File(context.getFilesDir(), "extra"));
    }

    /**
     * Short-lived files such as crop output.
     */
    public static File getTmpCacheDir(Context context) {
        return makeDir(new File(context.getCacheDir(), "tmp"));
    }

    /**
     * Audio player cache files.
     */
    public static File getPlayerCacheDir(Context context) {
        return makeDir(new File(context.getCacheDir(), "player"));
    }

    /**
     * Video player cache files.
     */
    public static File getVideoCacheDir(Context context) {
        return makeDir(new File(context.getCacheDir(), "video"));
    }

    /**
     * length bytes of file from offset; null when the file cannot be read that far.
     */
    public static byte[] getFileBytesSlice(File file, int offset, int length) {
        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(file, "r");
            byte[] data = new byte[length];
            accessFile.seek(offset);
            accessFile.readFully(data);
            return data;
        } catch (Exception e) {
            LogUtil.exception(e);
            return null;
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static File makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
