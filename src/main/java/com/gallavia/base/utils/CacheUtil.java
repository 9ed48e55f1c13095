/*
 * Persists objects as JSON text through SPUtils under a caller-chosen name and reads them back
 * into a requested class with Gson. The two put methods have identical bodies, as do the two get
 * methods, so entries written by either put can be read by either get. Any exception is logged
 * through LogUtil and swallowed.
 */
package com.gallavia.base.utils;

import android.content.Context;

import com.google.gson.Gson;

public class CacheUtil {

    public static void putCache(Context context, Object o, String name) {
        try {
            Gson gson = new Gson();
            String cacheStr = gson.toJson(o);
            SPUtils.put(context, name, cacheStr);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public static void putJsonCache(Context context, Object o, String name) {
        try {
            Gson gson = new Gson();
            String cacheStr = gson.toJson(o);
            SPUtils.put(context, name, cacheStr);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public static <T> T getJsonCache(Context context, String name, Class<T> clz) {
        T t = null;
        try {
            Gson gson = new Gson();
            String cacheStr = ParseUtils.parseString(SPUtils.get(context, name, ""));
            // If reading or parsing throws, t stays null, so callers must handle a null result.
            t = gson.fromJson(cacheStr, clz);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return t;
    }

    public static <T> T getCache(Context context, String name, Class<T> clz) {
        T t = null;
        try {
            Gson gson = new Gson();
            String cacheStr = ParseUtils.parseString(SPUtils.get(context, name, ""));
            t = gson.fromJson(cacheStr, clz);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return t;
    }
}
