/*
 * Both hash methods feed bytes into a MessageDigest and share toHex for the output, which is 32
 * lower-case hex characters. On failure they log through LogUtil and return "" instead of
 * throwing.
 */
package com.gallavia.base.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes; "" for null.
     */
    public static String md5(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Fixing UTF-8 makes the same text give the same hash whatever the device's default
            // charset is.
            return toHex(digest.digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            LogUtil.exception(e);
            return "";
        }
    }

    /**
     * Lower-case hex MD5 of the file's content; "" when it cannot be read.
     */
    public static String fileMD5(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            // Streaming in 8 KB chunks means a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Only len bytes are fed, because the last read usually fills just part of the
                // buffer.
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            LogUtil.exception(e);
            return "";
        } finally {
            // in stays null when opening the file fails, and then there is nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff makes the byte unsigned, so -1 prints as ff, and %02x pads 0x0a to 0a.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
