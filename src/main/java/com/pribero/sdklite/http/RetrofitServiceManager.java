/*
 * Lazily built singleton that prepares one shared Retrofit builder over an OkHttp client with a 10
 * MB disk cache, a header interceptor, the cache-policy interceptor and a URL-rewriting
 * interceptor, plus RxJava and Gson adapters. create then sets a base URL on that builder and
 * builds a Retrofit per service. The login header values are read once, at construction, so a new
 * user's values only apply after release and a fresh getInstance.
 */
package com.pribero.sdklite.http;

import android.content.Context;

import com.pribero.sdk.net.ServerSetting;
import com.pribero.sdklite.App;
import com.pribero.sdklite.WYSdkLite;
import com.pribero.sdklite.share.login.LoginManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitServiceManager {
    private static final String CACHE_DIR = "responses";
    private static final int DEFAULT_TIME_OUT = 10;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RetrofitServiceManager sRetrofitServiceManager;
    public static Context sContext;
    private Retrofit.Builder mBuilder;
    public static final String TOKEN = "token";
    public static final String OPENID = "openid";
    public static final String APPKEY = "appkey";
    public static final String UID = "uid";
    public static final String PLATFORM = "platform";

    private RetrofitServiceManager() {
        init();
    }

    public static RetrofitServiceManager getInstance() {
        if (sRetrofitServiceManager == null) {
            synchronized (RetrofitServiceManager.class) {
                if (sRetrofitServiceManager == null) {
                    sRetrofitServiceManager = new RetrofitServiceManager();
                }
            }
        }
        return sRetrofitServiceManager;
    }


    private void init() {
        // 获取全局Context
        sContext = WYSdkLite.getInstance().getContext();
        // Fails fast when no context is available, since the cache directory below needs one.
        if (sContext == null) {
            sContext = App.INSTANCE;
            if (sContext == null) {
                throw new RuntimeException("context can't be null");
            }
        }
        File cacheDir = new File(sContext.getCacheDir(), CACHE_DIR);
        // 10 * 1024 * 1024 = 10485760 bytes of disk cache.
        Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .cache(cache);
        HttpCommonInterceptor commonInterceptor = new HttpCommonInterceptor.Builder()
                .addHeaderParams(UID, LoginManager.getInstance().getUserInfo().getUID())
                .addHeaderParams(TOKEN, LoginManager.getInstance().getUserInfo().getToken())
                .addHeaderParams(OPENID, LoginManager.getInstance().getUserInfo().getOpenId())
                .addHeaderParams(PLATFORM, "android")
                .addHeaderParams(APPKEY, "YOUR_APP_KEY")
                .build();
        // Interceptors run in the order added: headers, then cache policy, then the host rewrite.
        builder.addInterceptor(commonInterceptor);
        HttpCacheInterceptor cacheInterceptor = new HttpCacheInterceptor();
        builder.addInterceptor(cacheInterceptor);
        // Points the *.example hosts at the server that the movieticket.server setting names.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Rebuilds the request with the URL mapped by the server setting; every other part
                // of the request is kept.
                return chain.proceed(request.newBuilder().url(ServerSetting.map(request.url().toString())).build());
            }
        });
        mBuilder = new Retrofit.Builder();
        mBuilder.client(builder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(HttpGsonConverterFactory.create());

    }

    /**
     * Only drops the reference; the next getInstance builds a new client, re-reading the context
     * and login headers.
     */
    public static void release() {
        if (sRetrofitServiceManager != null) {
            sRetrofitServiceManager = null;
        }
    }

    /**
     * 获取具体的HttpService
     * 支持每个Service设置单独的baseUrl
     */
    public <T> T create(final Class<T> service, String baseUrl) {
        Retrofit retrofit;
        // The builder is shared and baseUrl mutates it, so setting the URL and building are locked
        // together; otherwise a concurrent call could build with another service's URL.
        synchronized (mBuilder) {
            mBuilder.baseUrl(baseUrl);
            retrofit = mBuilder.build();
        }
        return retrofit.create(service);
    }
}
