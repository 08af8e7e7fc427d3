/*
 * Routes API request objects either to a network-backed DataProxy or to a disk-cache-backed
 * DataProxy, both built in init from ApiConfiguration.API_CONFIG_MAP, which maps each request
 * class to its adapters. The synchronous get and the asynchronous getAsync choose cache, network
 * or both from the request's cache mode. Both wrap the outcome in an ErrorStatus through
 * createErrorStatus and save successful network results to the disk cache when the request asks
 * for caching. Asynchronous results go to an ApiListener whose boolean return says whether it
 * handled the error; unhandled errors with a message are shown as a toast, and a session-invalid
 * status can open the login screen or log the user out. ApiDataAdapter performs the HTTP call and
 * maps SDK status codes to ErrorStatus codes, while CacheDataAdapter stores responses as Gson JSON
 * keyed by user, request class and request key. init must run before any request, because the
 * proxies, the context and the cache statics are set only there.
 */
package com.tencent.movieticket.base.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.tencent.movieticket.base.dataloader.JsonFileDataLoaderListener;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.net.adapter.AbsHttpProtocolAdapter;
import com.pribero.sdk.net.adapter.HttpFileProtocolAdapter;
import com.pribero.sdk.net.adapter.HttpJsonProtocolAdapter;
import com.pribero.sdk.net.adapter.HttpProtocolAdapter;
import com.pribero.sdk.net.callback.ConnectionResponse;
import com.pribero.sdk.net.core.HttpProxy;
import com.pribero.sdk.utils.SDKLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiManager {
    /* 代理对象 */
    private DataProxy proxy;
    /**
     * Built from each config's cache adapter and consulted only for requests that implement
     * ICacheRequest and whose cache mode selects the cache.
     */
    private DataProxy cacheProxy;

    /**
     * Set in init and used for network checks, the login screen and toasts; it stays null until
     * init runs.
     */
    private Context context;

    /**
     * Private, so the only instance is the one held by InnerFactory.
     */
    private ApiManager() {

    }

    /**
     * 统一错误处理
     *
     * @param errorStatus
     * @return 会话失效时返回 true
     */
    private boolean catchUnifiedError(ErrorStatus errorStatus) {
        // Callers put this call first in their && chains, so it runs for every status they check;
        // a SESSION_INVALID status starts the login screen and returns true, which then suppresses
        // the toast.
        if (errorStatus.getCode() == ErrorStatus.SESSION_INVALID) {
            LoginAndRegisterActivity.startFromContext(context);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a failed DataResponse with no data and the configured message. For example,
     * RESPONSE_STATUS_TIMEOUT gives Error(-100, message configured for -100).
     */
    private static <K> DataProxy.DataResponse<K> createErrorResponse(int errorCode) {
        String errorMsg = ApiConfiguration.getErrorMessage(errorCode);
        return new DataProxy.DataResponse<K>(new DataProxy.Error(errorCode, errorMsg), null);
    }

    /*
    1. response!=null and response.session == invalid -> 会话失效
    2. error.code==0 and response!=null and response失败 -> 使用response的状态和response.getMsg()
    3. 其他 -> 使用error的错误码和配置的错误信息
     */
    private static ErrorStatus createErrorStatus(DataProxy.Error error, BaseHttpResponse response) {
        // The session check runs first, so a token failure wins even when error carries a nonzero
        // code. Example: error code 0 with a response whose ret is 1 and msg is "x" gives
        // ErrorStatus(1, "x"), and a response with ret -4 and sub -4444 gives SESSION_INVALID
        // whatever the error code.
        String errorMsg = ApiConfiguration.getErrorMessage(error.getCode());
        //检查session是否失效
        if (response != null && response.isTokenInvalid()) {//session失效
            return new ErrorStatus(ErrorStatus.SESSION_INVALID, response.getMsg());
        }
        if (error.getCode() == 0 && response != null && !response.isSucceed()) {//有错误，且不是session失效
            return new ErrorStatus(response.getStatus(), response.getMsg());
        } else {
            return new ErrorStatus(error.getCode(), errorMsg);
        }
    }


    /**
     * Holder class: the JVM initializes it on first access, so the instance is created lazily and
     * only once without explicit locking.
     */
    private static class InnerFactory {
        static ApiManager sInstance = new ApiManager();
    }

    public static ApiManager getInstance() {
        return InnerFactory.sInstance;
    }

    /**
     * 初始化框架
     */
    public void init(Context context) {
        if (SDKLogger.isDebugEnabled()) {
            SDKLogger.log(String.format("********** %s %s  **********", "ApiManager", "init"));
        }

        // The context, ApiConfiguration and the cache statics are set up before the proxies are
        // built from API_CONFIG_MAP.
        this.context = context;
        ApiConfiguration.init();
        CacheDataAdapter.init(context);
        DataProxy.Builder cacheBuilder = new DataProxy.Builder();
        DataProxy.Builder builder = new DataProxy.Builder();
        // Each configured request class is registered twice, with its network adapter in one
        // builder and its cache adapter in the other, so both proxies dispatch on the same set of
        // classes.
        for (Class clz : ApiConfiguration.API_CONFIG_MAP.keySet()) {
            ApiConfiguration.Config chg = ApiConfiguration.API_CONFIG_MAP.get(clz);
            //DataProxy的创建
            builder.addDataAdapter(clz, chg.getAdapter());
            cacheBuilder.addDataAdapter(clz, chg.getCacheAdapter());
            if (SDKLogger.isDebugEnabled()) {
                SDKLogger.log(chg.toString());
            }
        }
        proxy = builder.build();
        cacheProxy = cacheBuilder.build();

        if (SDKLogger.isDebugEnabled()) {
            SDKLogger.log(String.format("********** %s %s  **********", "ApiManager", "init end"));
        }
    }


    /**
     * 同步获取数据，按缓存模式先尝试读取缓存
     *
     * @return 请求的结果
     */
    public <K extends BaseHttpResponse> ApiResponse<K> get(Object requester) {
        // response stays null unless a cache read succeeds; a null value here is what sends
        // control to the network branch below.
        ApiResponse<K> response = null;
        DataProxy.DataResponse<K> dataResponse;
        ApiConfiguration.ICacheRequest iCacheRequest = null;
        //Cache
        if (requester instanceof ApiConfiguration.ICacheRequest) {
            iCacheRequest = (ApiConfiguration.ICacheRequest) requester;
            // Modes 4 and 6 are not listed here, so this synchronous call sends them straight to
            // the network; mode 5 reads the cache only when no network is available.
            int cacheMode = iCacheRequest.getCacheMode();
            // 3: 缓存或网络，2: 仅缓存，5: 网络或缓存
            if (cacheMode == 3 || cacheMode == 2
                    || (!NetHelper.isNetworkAvailable(context) && cacheMode == 5)) {
                //无网络环境，可以从NET_OR_CACHE获取数据，需要判断网络是否可用
                dataResponse = cacheProxy.request(requester);
                // Any nonzero cache error, such as LOCAL_CACHE_NOT_EXIST on a miss, leaves
                // response null, so control falls through to the network section.
                if (dataResponse.getError().getCode() == 0) {//success
                    response = new ApiResponse<K>(createErrorStatus(dataResponse.getError(), dataResponse.getData()), dataResponse.getData());
                }
            }
        }
        if (response == null) {
            //Network
            if (NetHelper.isNetworkAvailable(context)) {
                dataResponse = proxy.request(requester);
                // The status comes from createErrorStatus, so a transport success whose body has
                // ret other than 0 still ends up as an error and is not cached.
                response = new ApiResponse<K>(createErrorStatus(dataResponse.getError(), dataResponse.getData()), dataResponse.getData());
                //写入缓存
                if (response.getError().getCode() == ErrorStatus.NO_ERROR && iCacheRequest != null && iCacheRequest.shouldCache()) {
                    // save runs on CacheDataAdapter's thread pool, so the write may finish after
                    // get has returned.
                    CacheDataAdapter.save(iCacheRequest, response.getData());
                }
            } else {
                // With no network and no usable cache, this returns an error with null data
                // without attempting the request.
                response = new ApiResponse<K>(new ErrorStatus(ErrorStatus.RESPONSE_STATUS_NET_UNABLED, ApiConfiguration.getErrorMessage(ErrorStatus.RESPONSE_STATUS_NET_UNABLED)), null);
            }
        }
        // On this path a session-invalid status only logs out; the login screen is opened only
        // through catchUnifiedError in the asynchronous paths.
        if (response != null && response.getError().getCode() == ErrorStatus.SESSION_INVALID) {
            LoginManager.getInstance().logout();
        }
        return response;
    }

    /**
     * Convenience overload; the listener receives a null tag.
     */
    public <T, K extends BaseHttpResponse> void getAsync(T requester, ApiListener<T, K> listener) {
        getAsync(null, requester, listener);
    }

    /**
     * 异步获取数据，按缓存模式决定读取缓存还是网络
     */
    public <T, K extends BaseHttpResponse> void getAsync(final Object tag, final T requester, final ApiListener<T, K> listener) {
        // Requests that are not ICacheRequest, or whose mode is not listed below (mode 1 from
        // fromOnlyNet, or mode 5 while online), go straight to getNetAsync.
        if (requester instanceof ApiConfiguration.ICacheRequest) {
            final ApiConfiguration.ICacheRequest iCacheRequest = (ApiConfiguration.ICacheRequest) requester;
            final int cacheMode = iCacheRequest.getCacheMode();
            // 4: 缓存和网络，3: 缓存或网络，2: 仅缓存，6: 有效缓存或网络，5: 网络或缓存
            if (cacheMode == 4 || cacheMode == 3 || cacheMode == 2 || cacheMode == 6
                    || (!NetHelper.isNetworkAvailable(context) && cacheMode == 5)) {
                // The cache read is asynchronous; everything below runs in its callback, so
                // getAsync returns before any listener call.
                cacheProxy.requestAsync(requester, new DataProxy.DataListener<T, K>() {
                    @Override
                    public void onComplete(DataProxy.Error error, T request, K response) {
                        // Modes 2 and offline 5 report a cache failure to the listener, normally
                        // LOCAL_CACHE_NOT_EXIST with its configured message; modes 3, 4 and 6 fall
                        // back to the network.
                        if (error.getCode() != ErrorStatus.NO_ERROR) {
                            if (cacheMode != 3 && cacheMode != 4 && cacheMode != 6) {
                                if (listener != null && !listener.isCanceled()) {
                                    ErrorStatus errorStatus = createErrorStatus(error, response);
                                    boolean catchError = listener.onComplete(tag, errorStatus, request, response);
                                    // The toast appears only when neither catchUnifiedError nor
                                    // the listener claimed the error and the code is nonzero.
                                    if (!catchUnifiedError(errorStatus) && !catchError && errorStatus.getCode() != ErrorStatus.NO_ERROR) {
                                        handleError(errorStatus);
                                    }
                                }
                            } else {
                                //缓存读取失败，改为网络请求
                                getNetAsync(tag, request, listener);
                            }
                        } else {
                            if (listener != null && !listener.isCanceled()) {
                                // Lets listeners tell a cache hit from a later network result; in
                                // mode 4 the same listener is called twice, cache first.
                                response.fromCache = true;
                                if (cacheMode == 6) {
                                    //缓存过期时改为网络请求
                                    long cacheAge = System.currentTimeMillis() - response.getCacheTime();
                                    if (cacheAge < 0L || iCacheRequest.cacheValidTime() < cacheAge) {
                                        getNetAsync(tag, request, listener);
                                        return;
                                    }
                                }
                                ErrorStatus errorStatus = createErrorStatus(error, response);
                                boolean catchError = listener.onComplete(tag, errorStatus, request, response);
                                if (!catchUnifiedError(errorStatus) && !catchError && errorStatus.getCode() != ErrorStatus.NO_ERROR) {
                                    handleError(errorStatus);
                                }
                            }
                            // Mode 4 always follows a cache hit with a network request, even when
                            // the listener was canceled; getNetAsync then skips the callback but
                            // still saves the result.
                            if (cacheMode == 4) {
                                getNetAsync(tag, request, listener);
                            }
                        }
                    }
                });
                // Keeps the network call below from also running for the cached modes.
                return;
            }
        }
        getNetAsync(tag, requester, listener);
    }

    /**
     * cancel only stops later callbacks; requests already dispatched still run, and getNetAsync
     * still caches their results.
     */
    public abstract static class ApiListener<T, K> {
        private boolean canceled = false;

        public void cancel() {
            canceled = true;
        }

        public boolean isCanceled() {
            return canceled;
        }

        /**
         * Return true to claim an error and suppress the default toast; the return value has no
         * effect when the status is NO_ERROR or SESSION_INVALID.
         */
        public abstract boolean onComplete(Object tag, ErrorStatus status, T requester, K response);
    }

    /**
     * Result of the synchronous get; data may be non-null even when error reports a failure, for
     * example a parsed body with ret 1.
     */
    public class ApiResponse<K> {
        private ErrorStatus error;
        private K data;

        public ApiResponse(ErrorStatus error, K data) {
            this.error = error;
            this.data = data;
        }

        public K getData() {
            return data;
        }

        public ErrorStatus getError() {
            return error;
        }
    }

    /**
     * Codes built by createErrorStatus can also be the server's raw ret value, so a listener may
     * receive codes other than the constants listed here.
     */
    public static class ErrorStatus {
        /**
         * 正常返回
         */
        public final static int NO_ERROR = 0;
        /**
         * 消息被中断
         */
        public final static int PROXY_ERROR_INTERRUNPTED = -1;
        /**
         * 没有加适配器
         */
        public final static int PROXY_ERROR_NO_ADAPTER = -2;
        /**
         * 会话过期,请重新登录
         */
        public final static int SESSION_INVALID = 20151127;
        /**
         * 被限流啦哦
         */
        public final static int RESPONSE_STATUS_TRAFFIC_CONTROL = 400;
        /**
         * 在缓存中获取不到此请求的数据
         */
        public final static int LOCAL_CACHE_NOT_EXIST = -888;

        /**
         * 网络超时
         */
        public final static int RESPONSE_STATUS_TIMEOUT = -100;

        /**
         * 网络Socket错误
         */
        public final static int RESPONSE_STATUS_NETWORK_SOCKETERROR = -101;

        /**
         * 网络IO错误
         */
        public final static int RESPONSE_STATUS_IOERROR = -102;

        /**
         * url地址格式有问题
         */
        public final static int RESPONSE_STATUS_MALFORMEDURL = -103;

        /**
         * 应用程序出现异常错误
         */
        public final static int RESPONSE_STATUS_EXCEPTION = -104;

        /**
         * url返回的数据格式不对
         */
        public final static int RESPONSE_STATUS_INVALIDFORMAT = -105;


        /**
         * 没有网络可用
         */
        public final static int RESPONSE_STATUS_NET_UNABLED = -106;

        /**
         * 未知
         */
        public final static int RESPONSE_STATUS_UNKNOWN = -107;


        private int code;
        private String message;

        public ErrorStatus(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSucceed() {
            return getCode() == ErrorStatus.NO_ERROR;
        }

        public boolean isTrafficControl() {
            return getCode() == ErrorStatus.RESPONSE_STATUS_TRAFFIC_CONTROL;
        }
    }

    /**
     * A null or empty message shows nothing, so errors without a configured message stay silent.
     */
    private void handleError(ErrorStatus errorStatus) {
        if (!TextUtils.isEmpty(errorStatus.getMessage())) {
            ToastAlone.show(context, errorStatus.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Callback order: the status is built, the listener is notified, a success is cached, a
     * default toast may be shown, and a session-invalid status logs out last, after the listener
     * has already seen it.
     */
    private <T, K extends BaseHttpResponse> void getNetAsync(final Object tag, final T requester, final ApiListener<T, K> listener) {
        proxy.requestAsync(requester, new DataProxy.DataListener<T, K>() {
            @Override
            public void onComplete(DataProxy.Error error, T request, K response) {
                ErrorStatus errorStatus = createErrorStatus(error, response);
                //监听者返回 true 表示已自行处理错误
                boolean catchError = false;
                if (listener != null && !listener.isCanceled()) {
                    catchError = listener.onComplete(tag, errorStatus, request, response);
                }
                //存到缓存里
                if (errorStatus.getCode() == ErrorStatus.NO_ERROR && request instanceof ApiConfiguration.ICacheRequest) {
                    ApiConfiguration.ICacheRequest iCacheRequest = (ApiConfiguration.ICacheRequest) request;
                    // shouldCache is read from the request handed back by the proxy, so only
                    // requests set to a cache mode through a from* method other than fromOnlyNet
                    // are saved.
                    if (iCacheRequest.shouldCache()) {
                        CacheDataAdapter.save(iCacheRequest, response);
                    }
                }
                // The toast requires a live listener, so calls made with a null listener show no
                // error.
                if (!catchUnifiedError(errorStatus) && !catchError && errorStatus.getCode() != ErrorStatus.NO_ERROR && listener != null && !listener.isCanceled()) {
                    //直接显示错误信息，默认都是直接显示的
                    if (!TextUtils.isEmpty(errorStatus.getMessage()))
                        Toast.makeText(context, errorStatus.getMessage(), Toast.LENGTH_SHORT).show();
                }
                //登出
                if (errorStatus.getCode() == ErrorStatus.SESSION_INVALID) {
                    LoginManager.getInstance().logout();
                }
            }
        });
    }

    /**
     * 缓存数据适配器
     *
     * @param <K>
     */
    public static class CacheDataAdapter<K extends BaseHttpResponse> implements DataProxy.DataAdapter<Object, K> {

        /**
         * Static state set only by init; save and get dereference these, so both require
         * ApiManager.init to have run.
         */
        private static DiskCache diskCache;
        private static ExecutorService service;
        private static Gson gson;
        /**
         * Returning true lets the copy continue, so the whole JSON is written.
         */
        private static IoUtils.CopyListener copyListener = new IoUtils.CopyListener() {
            @Override
            public boolean onBytesCopied(int current, int total) {
                return true;
            }
        };

        /**
         * Example: user "123", request class MovieListRequest and key "" give
         * "API_CACHE_123_MovieListRequest_"; with no logged-in user the UID part is empty, so
         * cached data is separated per user.
         */
        private static String getKey(ApiConfiguration.ICacheRequest requester) {
            return "API_CACHE_" + (LoginManager.getInstance().getUserInfo() != null ? LoginManager.getInstance().getUserInfo().getUID() : "") + "_" + requester.getClass().getSimpleName() + "_" + requester.getKey();
        }

        static void init(Context context) {
            // Keys pass through the library's file name generator, so the free-form strings from
            // getKey become usable file names.
            diskCache = DefaultConfigurationFactory.createDiskCache(context, DefaultConfigurationFactory.createFileNameGenerator(), 0, 0);
            // Cached thread pool, so saves never block the caller; threads are created as needed.
            service = Executors.newCachedThreadPool();
            gson = new Gson();
        }

        /**
         * cacheTime is written on the response object itself before serializing, so the caller's
         * instance also gets the new time, which later feeds the mode 6 age check. Exceptions are
         * printed and dropped, so a failed write only shows up as a later cache miss.
         */
        public static void save(final ApiConfiguration.ICacheRequest request, final BaseHttpResponse response) {
            service.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ApiConfiguration.Config chg = ApiConfiguration.API_CONFIG_MAP.get(request.getClass());
                        response.cacheTime = System.currentTimeMillis();
                        String json = gson.toJson(response);
                        // The JSON is encoded as UTF-8 bytes and streamed into the disk cache
                        // under the per-user key.
                        InputStream is = new ByteArrayInputStream(json.getBytes("UTF-8"));
                        diskCache.save(getKey(request), is, copyListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public DataProxy.DataResponse<K> get(Object requester) {
            // The cast relies on callers sending only ICacheRequest objects to the cache proxy,
            // which get and getAsync ensure with instanceof checks.
            ApiConfiguration.ICacheRequest request = (ApiConfiguration.ICacheRequest) requester;
            ApiConfiguration.Config chg = ApiConfiguration.API_CONFIG_MAP.get(request.getClass());
            File file = diskCache.get(getKey(request));
            K response = null;
            // A missing file and a load that returns null both become LOCAL_CACHE_NOT_EXIST with a
            // null message, which createErrorStatus replaces with the configured one.
            if (file != null) {
                response = (K) new JsonFileDataLoaderListener<K>(file.getAbsolutePath(), chg.clz).load();
            }
            if (response == null) {
                return new DataProxy.DataResponse<K>(new DataProxy.Error(ErrorStatus.LOCAL_CACHE_NOT_EXIST, null), response);
            } else {
                return new DataProxy.DataResponse<K>(DataProxy.Error.NO_ERRROR, response);
            }
        }
    }

    /**
     * 按请求类型选择协议适配器，需要签名的请求使用请求自身的签名器
     *
     * @param <K>
     */
    public static class ApiDataAdapter<K extends BaseHttpResponse> implements DataProxy.DataAdapter<Object, K> {

        /**
         * Runs synchronously. Multipart requests get the file adapter, BaseHttpTextRequest gets
         * the plain adapter and all others get the JSON adapter, each given the configured
         * response class and the filter for its URL.
         */
        @Override
        public DataProxy.DataResponse<K> get(Object requestObj) {
            Class<?> clz = requestObj.getClass();
            ApiConfiguration.Config chg = ApiConfiguration.API_CONFIG_MAP.get(clz);
            AbsHttpProtocolAdapter<K> adapter;
            if (requestObj instanceof BaseMultipartEntityRequest) {
                adapter = new HttpFileProtocolAdapter<K>(requestObj, chg.clz, ApiConfiguration.RESPONSE_FILTER_MAP.get(chg.url));
            } else if (requestObj instanceof BaseHttpTextRequest) {
                adapter = new HttpProtocolAdapter<K>(requestObj, chg.clz, ApiConfiguration.RESPONSE_FILTER_MAP.get(chg.url));
            } else {
                adapter = new HttpJsonProtocolAdapter<K>(requestObj, chg.clz, ApiConfiguration.RESPONSE_FILTER_MAP.get(chg.url));
            }
            ConnectionResponse cRp = null;
            try {
                // Signed requests go through dispatchRequest with the request's own signer;
                // unsigned ones use request and still pass headers when the object implements
                // IRequest.
                if (requestObj instanceof ApiConfiguration.IRequest && ((ApiConfiguration.IRequest) requestObj).isSign())
                    // 参数签名处理
                    cRp = HttpProxy.getInstance().dispatchRequest(
                            0, requestObj, chg.url, adapter,
                            ((ApiConfiguration.IRequest) requestObj).headers(),
                            ((ApiConfiguration.IRequest) requestObj).getSignConstructor()
                    );
                else
                    cRp = HttpProxy.getInstance().request(0, requestObj, chg.url,
                            requestObj instanceof ApiConfiguration.IRequest ? ((ApiConfiguration.IRequest) requestObj).headers() : null,
                            adapter);
            } catch (Exception e) {
                // An exception leaves cRp null, which skips the status switch and ends in the
                // generic error below.
                e.printStackTrace();
            }
            log_http(requestObj, chg, adapter, cRp);
            // Negative values are SDK status codes, each mapped to its ErrorStatus constant, and 400
            // is traffic control. Any other non-200 status becomes RESPONSE_STATUS_UNKNOWN.
            if (cRp != null && cRp.getStatusCode() != 200) {
                // Example: SDK status -2 becomes RESPONSE_STATUS_NETWORK_SOCKETERROR (-101), and
                // 500 becomes RESPONSE_STATUS_UNKNOWN (-107).
                switch (cRp.getStatusCode()) {
                    case -7:
                        return createErrorResponse(ErrorStatus.RESPONSE_STATUS_NET_UNABLED);
                    case -6:
                        return createErrorResponse(ErrorStatus.RESPONSE_STATUS_INVALIDFORMAT);
                    case -5:
                        return createErrorResponse(ErrorStatus.RESPONSE_STATUS_EXCEPTION);
                    case -4:
                        return createErrorResponse(ErrorStatus.RESPONSE_STATUS_MALFORMEDURL);
                    case -3:
                        return createErrorResponse(ErrorStatus.RESPONSE_STATUS_IOERROR);
                    case -2:
                        return createErrorResponse(ErrorStatus.RESPONSE_STATUS_NETWORK_SOCKETERROR);
                    case -1:
                        return createErrorResponse(ErrorStatus.RESPONSE_STATUS_TIMEOUT);
                    case ErrorStatus.RESPONSE_STATUS_TRAFFIC_CONTROL:
                        return createErrorResponse(ErrorStatus.RESPONSE_STATUS_TRAFFIC_CONTROL);
                    default:
                        return createErrorResponse(ErrorStatus.RESPONSE_STATUS_UNKNOWN);

                }
            }
            // Success needs status 200 and a parsed BaseHttpResponse; the body's own ret is
            // checked later by createErrorStatus.
            if (cRp != null && cRp.getResult() != null && cRp.getResult() instanceof BaseHttpResponse) {
                return new DataProxy.DataResponse<K>(DataProxy.Error.NO_ERRROR, (K) cRp.getResult());
            } else {
                // Covers a null connection response and a missing or wrong-typed result, all
                // reported with error code -3.
                return createErrorResponse(-3);
            }
        }


        private void log_http(Object requestObj, ApiConfiguration.Config<K> chg, AbsHttpProtocolAdapter<K> adapter, ConnectionResponse cRp) {
        }
    }
}
