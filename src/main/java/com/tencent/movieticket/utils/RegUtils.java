/*
 * Checks phone numbers, passwords and e-mail addresses, masks phone numbers and wraps MD5. A phone
 * must be exactly 11 digits starting with 1, and a password 6 to 20 characters long.
 * getPasswordStrength scores from 1 to 4 using that length rule and which of digits, upper-case
 * and lower-case letters appear.
 */
package com.tencent.movieticket.utils;

import android.text.TextUtils;

import com.tencent.movieticket.utils.hash.MD5;

public class RegUtils {

    public static boolean isValidPhone(String pho) {
        return !TextUtils.isEmpty(pho) && pho.length() == 11 && pho.startsWith("1") &&
                pho.matches("^\\d*$");
    }

    public static String maskPhone(String phone) {
        // (?<=x)y表示y紧跟着x
        return phone.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*");
    }

    public static boolean isValidPasswordLength(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 20;
    }

    public static String md5(String val) {
        return MD5.getMD5Str(val);
    }

    public static boolean isNotEmpty(String val) {
        return !TextUtils.isEmpty(val);
    }

    /**
     * 计算密码强度：为空返回1，长度不在6-20之间返回2，
     * 长度大于8且同时包含数字、大写字母和小写字母返回4，
     * 恰好包含其中两种返回3，其余返回2
     */
    public static int getPasswordStrength(String password) {
        if (TextUtils.isEmpty(password) || password.length() == 0) {
            return 1;
        }
        if (!isValidPasswordLength(password)) {
            return 2;
        }
        char c = ' ';
        int calcMode = 1;
        char[] chars = password.toCharArray();
        boolean bDigit = false;
        boolean bLower = false;
        boolean bUpper = false;
        for (int i = 0; i < chars.length; i++) {
            c = chars[i];
            if (c >= '0' && c <= '9') {
                bDigit = true;
            } else if (c >= 'A' && c <= 'Z') {
                bUpper = true;
            } else if (c >= 'a' && c <= 'z') {
                bLower = true;
            }
        }
        boolean bLonger = password.length() > 8;
        // 4 needs more than 8 characters with all three kinds. Abcdefg12 (9 characters) gives 4.
        // Abcdef12 (8 characters) fails here, and since it has three kinds rather than two, it
        // ends with 2.
        if (bDigit & bUpper & bLower & bLonger) {
            return 4;
        }

        // 恰好包含两种字符时全部置为 true，否则全部置为 false
        if (!(bDigit & bUpper & !bLower) && !(bDigit & !bUpper & bLower)
                && !(!bDigit & bUpper & bLower)) {
            // For example abc123 (two kinds, 6 characters) gives 3, while abcdef (one kind) gives
            // 2.
            bDigit = false;
            bUpper = false;
            bLower = false;
        } else {
            bDigit = true;
            bUpper = true;
            bLower = true;
        }
        if (password.length() < 6) {
            calcMode = 0;
        }
        if ((bDigit & bUpper & bLower) && calcMode != 0) {
            return 3;
        }

        return 2;
    }

    public static boolean isValidEmail(String email) {
        return email.matches("^\\s*[a-zA-Z0-9]+@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
    }
}
