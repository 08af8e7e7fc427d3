package com.pribero.sdklite.http;

import com.pribero.sdk.net.NetUtils;
import com.pribero.sdklite.utils.MyLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为OkHttp设置缓存策略
 */
public class HttpCacheInterceptor implements Interceptor {
    public static final String TAG = "HttpCacheInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        MyLog.d(TAG, "http cache interceptor");
        Request request = chain.request();
        //只在get请求中设置该策略
        String method = request.method();
        Response response;
        // Only all-upper or all-lower spellings match; a mixed case such as Get passes through
        // untouched.
        if (method.equals("get") || method.equals("GET")) {
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxAge(0, TimeUnit.SECONDS)
                    .maxStale(30, TimeUnit.DAYS)
                    .build();
            if (!NetUtils.isNetworkActive()) {
                MyLog.d(TAG, "request NO NETWORK");
                request = request.newBuilder().cacheControl(cacheControl).build();
            }
            response = chain.proceed(request);
            // 根据网络状况设置缓存的超时时间
            if (NetUtils.isNetworkActive()) {
                MyLog.d(TAG, "respose network is active");
                // Online, the stored response may be reused for 60 seconds.
                int maxAge = 60;
                response = response.newBuilder()
                        .removeHeader("Pragma")// 清除头信息
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", "public,max-age=" + maxAge)
                        .build();
            } else {
                MyLog.d(TAG, "response no network");
                // 60 * 60 * 24 = 86400 seconds, one day.
                int maxStale = 60 * 60 * 24;
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", "public,only-if-cached,max-stale=" + maxStale)
                        .build();
            }
        } else {
            response = chain.proceed(request);
        }
        return response;
    }
}
