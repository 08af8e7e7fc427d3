package com.tencent.elife.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds an encoded form body, "k1=v1&k2=v2", in the order the pairs are appended.
 */
public class HttpParam {

    private final StringBuilder sb = new StringBuilder();

    /**
     * Appends one pair, both parts URL-encoded as UTF-8; a null value is sent empty.
     */
    public HttpParam append(String key, String value) {
        if (sb.length() > 0) {
            sb.append('&');
        }
        try {
            sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
