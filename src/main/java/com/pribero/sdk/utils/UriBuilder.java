package com.pribero.sdk.utils;

import android.net.Uri;

import java.util.Map;

/**
 * Builds a url with query parameters.
 */
public class UriBuilder {

    /**
     * Appends each non-null parameter, encoded, to the url's query.
     */
    public static String build(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build().toString();
    }
}
