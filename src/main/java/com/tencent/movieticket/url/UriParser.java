/*
 * Reads query parameters from Uri objects or URL strings, and appends parameters to URL strings.
 * The read helpers return null for an absent parameter and swallow parse errors; the int variants
 * fall back to a default.
 */
package com.tencent.movieticket.url;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UriParser {
    /**
     * Falls back to defaultValue when the parameter is absent (null) or not a base-10 int, e.g.
     * "page=abc" with default 1 gives 1.
     */
    public static int getUriIntParam(Uri myUri, String param, int defaultValue) {
        String result = getUriParam(myUri, param);
        try {
            return Integer.parseInt(result);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return defaultValue;
    }

    public static int getUrlIntParam(String url, String param, int defaultValue) {
        String result = getUrlParam(url, param);
        try {
            return Integer.parseInt(result);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return defaultValue;
    }

    public static String getUriParam(Uri myUri, String param) {
        String result = "";
        try {
            // getQueryParameter decodes the value and throws for opaque URIs such as "mailto:x";
            // the catch then leaves the empty string.
            result = myUri.getQueryParameter(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getUrlParam(String url, String param) {
        String result = "";
        try {
            Uri myUri = Uri.parse(url);
            result = getUriParam(myUri, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String appendParam(String uriStr, String param, String value) {
        Uri uri = Uri.parse(uriStr);
        String authority = uri.getAuthority();
        // With no authority or an all-digit one, the string is extended by hand with a UTF-8
        // encoded value; otherwise Uri.Builder adds and encodes the parameter itself.
        if (authority == null || TextUtils.isDigitsOnly(authority)) {
            try {
                String encoded = URLEncoder.encode(value, "utf-8");
                uriStr = appendQuery(uriStr, param + "=" + encoded);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                uriStr = appendQuery(uriStr, param + "=" + value);
            }
        } else {
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter(param, value);
            uriStr = uriBuilder.toString();
        }

        return uriStr;
    }

    private static String appendQuery(String uriStr, String query) {
        // Examples with query "x=1": "a" gives "a?x=1", "a?" gives "a?x=1", "a?b=2" gives
        // "a?b=2&x=1".
        int qMark = uriStr.indexOf('?');
        if (qMark > 0) {
            //? has been found
            int len = uriStr.length();
            if (qMark != len - 1) {
                uriStr += "&" + query;
            } else {
                uriStr += query;
            }
        } else {
            // no ?
            uriStr += "?" + query;
        }
        return uriStr;
    }
}
