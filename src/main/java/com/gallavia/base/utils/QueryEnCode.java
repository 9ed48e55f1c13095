package com.gallavia.base.utils;

import android.util.Base64;

/**
 * Query/field codec: the UTF-8 bytes are XORed with the key's bytes (repeated; an empty key
 * leaves them as they are) and carried as Base64.
 */
public class QueryEnCode {

    /**
     * "" when data is null or not Base64.
     */
    public static String base64_decode_xor(String data, String key) {
        if (data == null) {
            return "";
        }
        try {
            byte[] bytes = xor(Base64.decode(data, Base64.DEFAULT), key);
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            LogUtil.exception(e);
            return "";
        }
    }

    public static String base64_encode_xor(String data, String key) {
        if (data == null) {
            return "";
        }
        try {
            return Base64.encodeToString(xor(data.getBytes("UTF-8"), key), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.exception(e);
            return "";
        }
    }

    private static byte[] xor(byte[] bytes, String key) throws Exception {
        if (key == null || key.length() == 0) {
            return bytes;
        }
        byte[] keyBytes = key.getBytes("UTF-8");
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ keyBytes[i % keyBytes.length]);
        }
        return bytes;
    }
}
