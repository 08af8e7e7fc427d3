/*
 * Validation and formatting helpers for registration: they check mobile numbers and password
 * length, mask a mobile number for display, hash passwords with MD5 and grade password strength as
 * an integer.
 */
package com.tencent.movieticket.business.login;

import android.text.TextUtils;

import com.tencent.movieticket.utils.hash.MD5;

public class RegUtils {
    /**
     * Accepts exactly 11 characters that are all digits and start with 1; the regex rejects any
     * non-digit.
     */
    public static boolean isValidMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11 || !mobile.startsWith("1")) {
            return false;
        }

        return mobile.matches("^\\d*$");
    }

    /**
     * Replaces each digit that has three digits before it and four after, so 13812345678 becomes
     * 138****5678.
     */
    public static String maskMobile(String mobile) {
        String regx = "(?<=\\d{3})\\d(?=\\d{4})";
        String mask = "*";
        return mobile.replaceAll(regx, mask);
    }

    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
            return false;
        }
        return true;
    }

    public static String encryptPassword(String password) {
        return MD5.getMD5Str(password);
    }

    public static boolean isNotEmpty(String verify) {
        return !TextUtils.isEmpty(verify);
    }

    /**
     * 检查密码强度
     */
    public static int checkPasswordStrength(String password) {
        int strength = 1;
        if (TextUtils.isEmpty(password) || password.length() == 0)
            return strength;
        if (!isValidPassword(password))
            return 2;
        char[] pChar = password.toCharArray();

        boolean isExistDigit = false;
        boolean isExistUpper = false;
        boolean isExistLower = false;

        for (int i = 0; i < pChar.length; i++) {
            // Stops scanning once all three classes have been seen.
            if (isExistDigit && isExistUpper && isExistLower) {
                break;
            }
            if (pChar[i] >= '0' && pChar[i] <= '9') {
                isExistDigit = true;
            } else if (pChar[i] >= 'A' && pChar[i] <= 'Z') {
                isExistUpper = true;
            } else if (pChar[i] >= 'a' && pChar[i] <= 'z') {
                isExistLower = true;
            }
        }
        boolean isStrong = isExistDigit & isExistUpper & isExistLower
                & (password.length() > 8 ? true : false);
        if (isStrong) {
            return 4;
        }

        boolean isNormal = (!isExistDigit) & isExistUpper & isExistLower
                | (!isExistUpper) & isExistDigit & isExistLower
                | (!isExistLower) & isExistUpper & isExistDigit;

        strength = password.length() < 6 ? 0 : strength;

        if (isNormal & (password.length() >= 6 ? true : false)) {
            return 3;
        } else {
            return 2;
        }
    }

}
