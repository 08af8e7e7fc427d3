/*
 * Percent-encodes an image URL and opens it through the stream handler that TURLStreamHandler
 * provides, wrapped by NBSInstrumentation. If anything in that path throws, it opens a plain URL
 * connection instead. Each request's timeouts come from an ImageDownloaderExtra when one is
 * passed, else from the constructor values.
 */
package com.tencent.movieticket;

import android.content.Context;
import android.net.Uri;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.cloudsdk.http.TURLStreamHandler;
import com.pribero.sdk.net.image.ImageDownloaderExtra;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 腾讯云网络加速模块,图片下载实现
 */
public class TencentCloudAccelerateImageDownloader extends BaseImageDownloader {

    public TencentCloudAccelerateImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        String charEncod = "@#&=*+-_.,:!?()/~'%";
        HttpURLConnection conn;
        //添加对中文名的url encode
        String encodedURL = Uri.encode(url, charEncod);
        try {
            TURLStreamHandler stream = new TURLStreamHandler();
            URL conn_url = new URL(null, encodedURL, stream.getURLStreamHandler());
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(conn_url.openConnection());
            conn.setRequestMethod("GET");
        } catch (Exception ex) {
            ex.printStackTrace();
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(encodedURL).openConnection());
        }

        if (extra instanceof ImageDownloaderExtra) {
            ImageDownloaderExtra downloaderExtra = (ImageDownloaderExtra) extra;
            conn.setConnectTimeout(downloaderExtra.getConnectTimeout());
            conn.setReadTimeout(downloaderExtra.getReadTimeout());
        } else {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
        }
        return conn;
    }

}
