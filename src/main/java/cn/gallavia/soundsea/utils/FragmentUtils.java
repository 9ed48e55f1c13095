/*
 * Copies a Fragment's argument Bundle into its fields by reflection, matching each key to a field
 * of the same name in the fragment's class or a superclass below Fragment. Any key without a
 * matching field makes getArgs throw.
 */
package cn.gallavia.soundsea.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.Set;

public class FragmentUtils {

    /**
     * Does nothing for a null fragment or one without arguments; the missing-field
     * RuntimeException below is caught and rethrown wrapped in another RuntimeException.
     */
    public static void getArgs(Fragment fragment) {
        if (null == fragment) {
            return;
        }
        Bundle bundle = fragment.getArguments();
        if (null == bundle) {
            return;
        }
        try {
            Set<String> set = bundle.keySet();
            for (String key : set) {
                if (!getArg(fragment, fragment.getClass(), bundle, key)) {
                    throw new RuntimeException("not find field[" + key
                            + "] in class[" + fragment.getClass() + "] with his super classes");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean getArg(final Object fragment, final Class clazz
            , final Bundle bundle, final String key) {
        try {
            final Object value = bundle.get(key);
            // Any failure here, including a missing field or a value of the wrong type, moves the
            // search one class up.
            Field field = clazz.getDeclaredField(key);
            field.setAccessible(true);
            field.set(fragment, value);
            return true;
        } catch (Exception e) {
            final Class superClass = clazz.getSuperclass();
            // The search stops before Fragment itself, so fields declared there are never matched.
            if (superClass == Fragment.class) {
                return false;
            }
            return getArg(fragment, superClass, bundle, key);
        }
    }

}
