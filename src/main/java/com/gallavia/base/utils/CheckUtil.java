/*
 * Null-or-empty checks. The Object overload tests only for null, so an empty String held in an
 * Object variable counts as not empty.
 */
package com.gallavia.base.utils;

public class CheckUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Object object) {
        return object == null;
    }
}
