// Stand-in for the utdid SDK's StringUtils (not served): a() tells whether a string is null or empty.
package com.ta.utdid2.android.utils;

public class StringUtils {

    public static boolean a(String value) {
        return value == null || value.length() == 0;
    }
}
