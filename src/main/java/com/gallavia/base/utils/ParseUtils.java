package com.gallavia.base.utils;

public class ParseUtils {

    /**
     * null gives "", anything else its toString().
     */
    public static String parseString(Object o) {
        return o == null ? "" : o.toString();
    }

    /**
     * 0 when the text is not a number.
     */
    public static long parseLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * 0 when the text is not a number.
     */
    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
