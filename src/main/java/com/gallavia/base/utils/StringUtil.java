/*
 * Two string helpers: one counts Chinese ideographs in a string, and one appends URL-encoded query
 * parameters to a url.
 */
package com.gallavia.base.utils;

import java.net.URLEncoder;
import java.util.Map;

public class StringUtil {

    /**
     * Number of Chinese characters (CJK unified ideographs) in str; 0 for null.
     */
    public static int getChineseCount(String str) {
        if (str == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only U+4E00 to U+9FA5 is counted; Chinese punctuation such as U+3002 falls outside
            // the range.
            if (c >= '\u4e00' && c <= '\u9fa5') {
                count++;
            }
        }
        return count;
    }

    /**
     * Appends the params URL-encoded, after "?" or after "&" when the url has a query already.
     */
    public static String urlAddParams(String url, Map<String, String> params) {
        // With nothing to add, the url comes back unchanged, null included.
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // Example: "a?x=1" with y mapped to "b c" gives "a?x=1&y=b+c", because URLEncoder turns
        // the space into +.
        boolean first = !url.contains("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(first ? "?" : "&");
            first = false;
            try {
                // A null value is encoded as empty, giving "key=".
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }
        return builder.toString();
    }
}
