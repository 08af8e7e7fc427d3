package com.pribero.sdk.net;

import android.content.Context;

import java.io.IOException;

/**
 * Plain text requests for background work.
 */
public class NetClient {

    public static void init(Context context) {
        NetUtils.init(context);
    }

    /**
     * GETs the url and returns the body as UTF-8 text; a status other than 200 throws IOException.
     */
    public static String doGet(String url) throws IOException {
        return new String(NetUtils.fetchByteArrayFromGet(url, null), "UTF-8");
    }
}
