package com.galdeza.lib_cnvideo.util;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.pribero.sdk.net.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils2 {

    private static final int TIMEOUT = 10000;

    /**
     * POSTs the form-encoded body on a new thread and hands the answer's body to the callback on
     * that thread; a failed request or an HTTP error gives null.
     */
    public static void postAsync(final String url, final String body, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = post(url, body);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }).start();
    }

    private static String post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(ServerSetting.map(url)).openConnection());
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.getBytes("utf-8"));
            } finally {
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
            } finally {
                in.close();
            }
            return buffer.toString("utf-8");
        } catch (Exception e) {
            Log.e("CNPlayer", "post " + url + ": " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
