/*
 * String helpers for URL query values, percent decoding, counts, prices and colored text. The
 * query getters use a regex lookbehind to find the first text matching key=. The getDecoded
 * variants pass the result through urlDecode, which escapes stray percent signs before decoding.
 */
package com.tencent.movieticket.business.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static String urlEncode(String url) {
        String encode = "";
        try {
            encode = URLEncoder.encode(url, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode;
    }

    /**
     * 获取串中的某个key对应的value值，以第一个分隔符为结束。获取后，未做urldecode。
     */
    public static String getQueryParam(String key, String content) {
        // The key goes into the regex unescaped, so regex metacharacters in it keep their meaning.
        // Example: key "a" with content "x?a=1&b=2" gives "1"; no match gives "".
        String pattern = "(?<=" + key + "=)[^&]*";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(content);
        if (m.find()) {
            return m.group();
        }
        return "";
    }

    /**
     * 获取串中的某个key对应的value值，以第一个分隔符为结束。获取后，做过urldecode。
     */
    public static String getDecodedQueryParam(String key, String content) {
        String res = StringUtils.getQueryParam(key, content);
        return !TextUtils.isEmpty(res) ? urlDecode(res) : res;
    }

    /**
     * 获取串中的某个参数的int值
     */
    public static int getIntParam(String key, String content, int defaultValue) {
        String intString = getQueryParam(key, content);
        int result;
        try {
            // An empty or non-numeric value such as "12abc" throws and falls back to defaultValue.
            result = Integer.valueOf(intString);
        } catch (Exception e) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * 获取串直到最后的某个key对应的完整value值。获取后，未做urldecode。
     */
    public static String getQueryValueToEnd(String key, String content) {
        String pattern = "(?<=" + key + "=).*$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(content);
        if (m.find()) {
            return m.group();
        }
        return "";
    }

    /**
     * 获取串中的某个key对应的完整value值。获取后，做过urldecode。
     */
    public static String getDecodedQueryValueToEnd(String key, String content) {
        String pattern = "(?<=" + key + "=).*$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(content);
        if (m.find()) {
            String value = m.group();
            return urlDecode(value);
        }
        return "";
    }

    /**
     * URL解码，先将不构成转义序列的%替换为%25
     *
     * @param src 待decode的字符串
     */
    public static String urlDecode(String src) {
        String urlDecode = "";
        try {
            // A percent sign not followed by two word characters becomes %25, so "100%" decodes to
            // "100%". Any decode failure, such as on "%zz", returns an empty string.
            src = src.replaceAll("%(?!\\w{2})", "%25");
            urlDecode = URLDecoder.decode(src, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlDecode;
    }

    public static SpannableStringBuilder makeColorSpan(String string, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static String formatCount(int count) {
        // Above 10000 the count is cut down to tenths of ten thousand: 123456 gives tmp 123 and
        // "12.3万", 10001 gives "1.0万", and exactly 10000 stays "10000".
        if (count > 10000) {
            int tmp = count / 1000;
            return tmp / 10 + "." + tmp % 10 + "万";
        } else {
            return count + "";
        }
    }

    public static String formatCountDecimal(int count) {
        if (count > 10000) {
            int tmp = count / 1000;
            return tmp / 10 + "." + tmp % 10;
        } else {
            return count + "";
        }
    }

    /**
     * 最多小数点后两位
     *
     * @param price price
     * @return BigDecimal string
     */
    public static String formatDecimal(String price) {
        String ret = "0";
        try {
            BigDecimal decimal = new BigDecimal(price);
            // ROUND_UP rounds away from zero at two places, then trailing zeros are dropped:
            // "1.234" gives "1.24", "2.50" gives "2.5", "3" gives "3". Unparseable input returns
            // "0".
            decimal = decimal.setScale(2, BigDecimal.ROUND_UP);
            decimal = decimal.stripTrailingZeros();
            ret = decimal.toPlainString();
        } catch (Exception ignore) {
        }
        return ret;
    }

    public static String appendQuery(String url, String query) {
        int leftBracketIndex = url.indexOf('?');
        // A '?' at index 0 counts as absent. "h?x=1" gains "&", "h?" takes the query directly, and
        // "h" gains "?".
        if (leftBracketIndex > 0) {
            if (leftBracketIndex != url.length() - 1) {
                url = url + "&" + query;
            } else {
                url = url + query;
            }
        } else {
            url = url + "?" + query;
        }
        return url;
    }
}
