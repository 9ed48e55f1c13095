/*
 * Thin wrappers that store and read boolean flags through SPUtils; loadPrefBoolean casts the
 * stored value to boolean, so the key must hold a boolean.
 */
package cn.gallavia.soundsea.utils;

import android.content.Context;

import com.gallavia.base.utils.SPUtils;

/**
 * Boolean flags, kept with SPUtils.
 */
public class PreferencesUtils {

    public static void savePrefBoolean(Context context, String key, boolean value) {
        SPUtils.put(context, key, value);
    }

    public static boolean loadPrefBoolean(Context context, String key, boolean defaultValue) {
        return (boolean) SPUtils.get(context, key, defaultValue);
    }
}
