/*
 * Performs one blocking HttpURLConnection exchange for a BaseParam: checks the url, encodes the
 * params once, and sends them as a query string or form body by method. It then reads the whole
 * reply as UTF-8 into a BaseResponse. Failures become negative response codes instead of
 * exceptions, and an opened connection is disconnected in every case.
 */
package com.pribero.sdk.transport;

import android.text.TextUtils;

import com.pribero.sdk.net.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP exchange for a {@link BaseParam}. Negative response codes: -1 timeout, -3 I/O error,
 * -4 missing or malformed url.
 */
public class WYHttpConnection {

    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    /**
     * Pairs with a null key or value are dropped, and a null or empty map gives "". Example: {a="x
     * y", b="1"} gives a=x+y&b=1, in the map's iteration order.
     */
    static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                try {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public BaseResponse send(BaseParam param) {
        BaseResponse response = new BaseResponse();
        String url = param == null ? null : param.url();
        if (TextUtils.isEmpty(url)) {
            response.responseCode(-4);
            return response;
        }
        // A null method falls back to GET.
        HttpType type = param.httpType() == null ? HttpType.GET : param.httpType();
        String query = encode(param.params());
        boolean body = type == HttpType.POST || type == HttpType.PUT;
        // For GET and DELETE the query is appended: url /p?x=1 with query a=2 becomes /p?x=1&a=2,
        // and /p becomes /p?a=2.
        if (!body && query.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection conn = null;
        try {
            // The url goes through ServerSetting.map before parsing; a bad result throws
            // MalformedURLException, reported as -4.
            conn = (HttpURLConnection) new URL(ServerSetting.map(url)).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod(type.name());
            Map<String, String> headers = param.headers();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (body) {
                // Fixed-length streaming needs the exact byte count, so the UTF-8 bytes are
                // measured first; an empty query sends a zero-length body.
                byte[] data = query.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(data);
                } finally {
                    os.close();
                }
            }
            int code = conn.getResponseCode();
            response.responseCode(code);
            // For status 400 and up the body is in the error stream, which may be null; content
            // then stays null while the status code is kept.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                response.content(read(in));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            response.responseCode(-4);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            response.responseCode(-1);
        } catch (IOException e) {
            e.printStackTrace();
            response.responseCode(-3);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                bo.write(buf, 0, len);
            }
            // Bytes are collected whole before decoding, so a multi-byte UTF-8 character split
            // across 4096-byte reads stays intact.
            return new String(bo.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
