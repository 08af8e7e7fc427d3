/*
 * Blank-safe string helpers: blank input (null, empty or only whitespace) yields a string
 * resource, otherwise the text is returned as is or split into words.
 */
package com.tencent.movieticket.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.movieticket.R;

import java.util.ArrayList;

public class AppStringUtils {

    /**
     * 按空格拆分字符串，为空时返回默认值
     * @param context
     *            最好用Application#getContext
     */
    public static ArrayList splitWords(Context context, String str) {
        ArrayList list = new ArrayList();
        if (TextUtils.isEmpty(str) || 0 == str.trim().length()) {
            list.add(context.getString(R.string.countries_default));
        } else {
            str = str.trim();
            // Splits on single spaces, so "a  b" yields "a", "", "b".
            String[] words = str.split(" ");
            for (int i = 0; i < words.length; i++) {
                list.add(words[i]);
            }
        }
        return list;
    }

    /**
     * 得到字符串，或者默认值
     */
    public static String getTextOrDefault(Context context, String str) {
        if (TextUtils.isEmpty(str) || 0 == str.trim().length()) {
            return context.getString(R.string.service_default);
        } else {
            // Returns the untrimmed original; trim only feeds the blank check.
            return str;
        }
    }

    /**
     * 得到字符串，或者默认值
     */
    public static String getTextOrFallback(Context context, String str) {
        if (TextUtils.isEmpty(str) || 0 == str.trim().length()) {
            // Same rule as getTextOrDefault, with a different resource as the fallback.
            return context.getString(R.string.public_crew_secret);
        } else {
            return str;
        }
    }
}
