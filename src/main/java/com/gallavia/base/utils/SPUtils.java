/*
 * put chooses the typed Editor method from the value's runtime class and saves with apply(). get
 * chooses the getter from the default's class, so the default decides which type is read back. A
 * key has to be read with a default of the type it was stored with, since the SharedPreferences
 * getters throw ClassCastException on a mismatch.
 */
package com.gallavia.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values in one SharedPreferences file. The stored type follows the value's type, and get
 * reads with the default's type.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, including Double or Short, is stored as its toString(). A null value
            // removes the key, as putString with null does in SharedPreferences.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // String defaults and every other type end up here. For example, a Double default of 1.5
        // reads the key as a String with the default "1.5".
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
