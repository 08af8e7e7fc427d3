/*
 * Routes typed request objects either to HTTP or to a per-user disk cache, and turns each result
 * into an ErrorStatus for callers. init must run first: it stores the Context, builds one
 * DataProxy over every configured request class's network adapter and another over its cache
 * adapter, and prepares the cache's Gson, disk cache and thread pool. get works synchronously,
 * while getAsync uses the request's cache mode to choose between the cache proxy and getNetAsync.
 * Successful network results for cacheable requests are written back to disk in the background,
 * and a session-invalid status logs the user out.
 */
package com.tencent.movieticket.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.dataloader.JsonFileDataLoaderListener;
import com.tencent.movieticket.net.ApiConfiguration.Config;
import com.tencent.movieticket.net.ApiConfiguration.ICacheRequest;
import com.tencent.movieticket.net.ApiConfiguration.IRequest;
import com.tencent.movieticket.net.DataProxy.Error;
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
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求接口:
 * 内部聚合了 {@link DataProxy}可根据 session失效统一处理逻辑，和缓存基类请求
 */
public class ApiManager {

    /**
     * get 同步请求返回数据
     *
     * @param <K> 返回的数据类型
     */
    public class ApiResponse<K> {
        /**
         * Non-static inner class, so each instance belongs to an ApiManager. get fills it with the
         * status from createErrorStatus and with data that is null when the network is
         * unavailable.
         */
        private ErrorStatus  error;
        private K            data;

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
     * 统一处理错误状态
     * 统一拦截器，已经处理的错误信息集中到这里
     */
    public static class ErrorStatus {
        /**
         * All codes share one int space. Zero is success. Negative values are local or transport
         * failures produced in this file. Positive values are either HTTP codes such as 400 or
         * business status values that createErrorStatus copies from BaseHttpResponse.
         */
        public static final int NO_ERROR = 0;
        /**
         * 会话失效，代表用token出错。这里拦截到登陆器
         */
        public static final int SESSION_INVALID = 20151127;
        /**
         * 流量控制 错误返回码 http code.
         */
        public static final int RESPONSE_STATUS_TRAFFIC_CONTROL = 400;
        /**
         * 代理错误码
         * 程序被中断
         */
        public final static int PROXY_ERROR_INTERRUNPTED = -1;
        /**
         * 代理错误码
         * 没有注册对应的数据适配器。
         */
        public final static int PROXY_ERROR_NO_ADAPTER = -2;
        /**
         * 请求超时
         */
        public static final int RESPONSE_STATUS_TIMEOUT = -100;
        /**
         * 网络异常
         */
        public static final int RESPONSE_STATUS_NETWORK_SOCKETERROR = -101;
        /**
         * 服务器IO错误
         */
        public static final int RESPONSE_STATUS_IOERROR = -102;
        /**
         * 请求地址或网络地址错误
         */
        public static final int RESPONSE_STATUS_MALFORMEDURL = -103;
        /**
         * 执行错误
         */
        public static final int RESPONSE_STATUS_EXCEPTION = -104;
        /**
         * 转换数据格式失败
         */
        public static final int RESPONSE_STATUS_INVALIDFORMAT = -105;
        /**
         * 网络不可用
         */
        public static final int RESPONSE_STATUS_NET_UNABLED = -106;
        /**
         * 未知错误
         */
        public static final int RESPONSE_STATUS_UNKNOWN = -107;
        /**
         * 本地缓存获取失败
         */
        public final static int LOCAL_CACHE_NOT_EXIST = -888;
        /**
         * Set only by the constructor; there are no setters, so a status does not change after it
         * is built.
         */
        private int code;
        private String message;

        public ErrorStatus(int code, String message) {
            super();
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
            return getCode() == NO_ERROR;
        }

        public boolean isTrafficControl() {
            return getCode() == RESPONSE_STATUS_TRAFFIC_CONTROL;
        }
    }

    /**
     * Serves cached replies by reading the JSON file stored under getKey and parsing it into the
     * class configured for the request type. Its static fields are set only by init, so save and
     * get depend on init having run first.
     */
    public static class CacheDataAdapter<K extends BaseHttpResponse> implements
            DataProxy.DataAdapter<Object, K> {
        static Gson       gson;
        static DiskCache  diskCache;
        /**
         * Always returns true, so a disk cache write is never cut off part way.
         */
        static IoUtils.CopyListener copyListener = new IoUtils.CopyListener() {
            @Override
            public boolean onBytesCopied(int current, int total) {
                return true;
            }
        };
        /**
         * Cached pool used only by save, so writes run off the caller's thread and several writes
         * can run at once.
         */
        private static ExecutorService service;

        static String getKey(ICacheRequest request) {
            // Example: a logged-in user with UID "u" and a request of class MovieReq whose getKey
            // returns "42" gives "API_CACHE_u_MovieReq_42". Including the UID keeps one user's
            // cached replies apart from another's.
            return "API_CACHE_" + (LoginManager.getInstance().getUserInfo() != null ? LoginManager.getInstance().getUserInfo().getUID() : "") + "_" + request.getClass().getSimpleName() + "_" + request.getKey();
        }

        static void init(Context context) {
            diskCache = DefaultConfigurationFactory.createDiskCache(context, DefaultConfigurationFactory
                    .createFileNameGenerator(), 0, 0);
            service = Executors.newCachedThreadPool();
            gson = new Gson();
        }

        /**
         * 异步保存到到缓存
         */
        public static void save(final ICacheRequest request, final BaseHttpResponse response) {
            // Failures inside the task are only printed. A lost write therefore shows up later as
            // a cache read that reports LOCAL_CACHE_NOT_EXIST.
            service.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Config<?> config = ApiConfiguration.API_CONFIG_MAP.get(request.getClass
                                ());
                        // Stamps the response object itself before it is serialized.
                        // FROM_VALID_CACHE_OR_NET later compares this stored time with the current
                        // time to judge staleness.
                        response.cacheTime = System.currentTimeMillis();

                        String json = gson.toJson(response);
                        // The JSON is encoded as UTF-8 and wrapped in a stream because the disk
                        // cache's save takes an InputStream.
                        byte[] dataBytes = json.getBytes("UTF-8");
                        ByteArrayInputStream stream = new ByteArrayInputStream(dataBytes);
                        diskCache.save(getKey(request), stream, copyListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        @SuppressWarnings("unchecked")
        @Override
        public DataProxy.DataResponse<K> get(Object request) {
            ICacheRequest cacheRequest = ((ICacheRequest) request);
            Config<?> config = ApiConfiguration.API_CONFIG_MAP.get(cacheRequest.getClass());
            // A missing entry gives a null file and skips parsing.
            File cacheFile = diskCache.get(getKey(cacheRequest));
            K response = null;
            if (cacheFile != null) {
                JsonFileDataLoaderListener<K> loader = new JsonFileDataLoaderListener<K>(cacheFile
                        .getAbsolutePath(), (Class<K>) config.clz);
                response = (K) loader.parse();
            }
            // A null response, whether from a missing file or from parsing, becomes
            // LOCAL_CACHE_NOT_EXIST with a null message. A parsed object is returned with
            // NO_ERRROR.
            return response == null ? new DataProxy.DataResponse<K>(new DataProxy.Error
                    (ErrorStatus.LOCAL_CACHE_NOT_EXIST, null), response) :
                    new DataProxy.DataResponse<K>(DataProxy.Error.NO_ERRROR, response);
        }

    }

    /**
     * Performs the HTTP call for one request object. It picks a protocol adapter by request type,
     * sends through HttpProxy, and maps the connection's response code to a DataResponse.
     */
    public static class ApiDataAdapter<K extends BaseHttpResponse> implements
            DataProxy.DataAdapter<Object, K> {

        private void log_http(Object request, Config<K> config,
                              AbsHttpProtocolAdapter<K> adapter, ConnectionResponse res) {
            // Builds and logs the full request and response dump only in debug mode; otherwise the
            // method does nothing.
            if (MemoryCacheManager.getInstance().isDebugMode()) {
                StringBuilder sb = new StringBuilder();
                sb.append("**************** DataAdapter start ****************");
                sb.append("\n");
                sb.append("  AbsHttpProtocolAdapter : ").append(adapter.getClass().getSimpleName());
                sb.append("\n");
                sb.append("  Class : ").append(config.clz.getSimpleName());
                sb.append("\n");
                sb.append("  url : ").append(config.url);
                sb.append("\n");
                sb.append("  isSign : ").append(request instanceof IRequest && ((IRequest) request).isSign());
                sb.append("\n");
                if (request instanceof IRequest) {
                    sb.append("  headers : ").append(((IRequest) request).headers());
                    sb.append("\n");
                }
                sb.append("  RequestCode : ").append(res.getRequestCode());
                sb.append("\n");
                sb.append("  ResponseCode : ").append(res.getResponseCode());
                sb.append("\n");
                sb.append("  ResponseString : ").append(res.getResponseString());
                sb.append("\n");
                sb.append("  RecevicedObject : ").append(res.getReceivedObject());
                sb.append("\n");
                if (res.getReceivedObject() instanceof BaseHttpResponse) {
                    sb.append("  Response : ").append(((BaseHttpResponse) res.getReceivedObject()).getMsg());
                    sb.append("\n");
                }
                sb.append("**************** DataAdapter end ****************");
                sb.append("\n");
                SDKLogger.log(sb.toString());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public DataProxy.DataResponse<K> get(Object request) {
            Class<?> cls = request.getClass();
            ConnectionResponse res;
            // The request's class must be registered in API_CONFIG_MAP, because config is
            // dereferenced below, outside the try.
            Config<K> config = (Config<K>) ApiConfiguration.API_CONFIG_MAP.get(cls);
            AbsHttpProtocolAdapter<K> adapter = null;
            // Multipart requests use the file adapter, text requests use the plain adapter, and
            // every other request uses the JSON adapter. Each adapter gets the response filter
            // registered for the config's URL and parses into config.clz.
            if (request instanceof BaseMultipartEntityRequest) {
                adapter = new HttpFileProtocolAdapter<K>(request, config.clz,
                        ApiConfiguration.RESPONSE_FILTER_MAP.get(config.url));

            } else if (request instanceof BaseHttpTextRequest) {
                adapter = new HttpProtocolAdapter<K>(request, config.clz,
                        ApiConfiguration.RESPONSE_FILTER_MAP.get(config.url));
            } else {
                adapter = new HttpJsonProtocolAdapter<K>(request, config.clz,
                        ApiConfiguration.RESPONSE_FILTER_MAP.get(config.url));
            }
            try {
                // Signed requests pass both headers and the request's signer to signedRequest.
                // Unsigned requests send headers only when they are IRequest instances, and null
                // otherwise.
                if (request instanceof IRequest && ((IRequest) request).isSign()) {
                    res = HttpProxy.getInstance().signedRequest(0, request, config.url,
                            adapter, ((IRequest) request).headers(),
                            ((IRequest) request).getSignConstructor());
                } else {
                    Map headers = (request instanceof IRequest) ? ((IRequest) request).headers() : null;
                    res = HttpProxy.getInstance().request(0, request, config.url,
                            headers, adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception thrown by the proxy is returned at once as
                // RESPONSE_STATUS_EXCEPTION, and no debug log is written for it.
                return createErrorResponse(ErrorStatus.RESPONSE_STATUS_EXCEPTION);
            }
            log_http(request, config, adapter, res);
            DataProxy.DataResponse<K> data = null;
            // Connection codes -1 to -7 are translated in order into this file's -100 to -106
            // range. For example, -2 becomes RESPONSE_STATUS_NETWORK_SOCKETERROR (-101) and -7
            // becomes RESPONSE_STATUS_NET_UNABLED (-106). HTTP 400 is kept as traffic control.
            switch (res.getResponseCode()) {
                case 200:
                    // A 200 counts as success only when the received object is a BaseHttpResponse.
                    // Business failures inside that body are judged later by createErrorStatus,
                    // not here.
                    if (res.getReceivedObject() != null && res.getReceivedObject() instanceof BaseHttpResponse) {
                        data = new DataProxy.DataResponse<K>(DataProxy.Error.NO_ERRROR,
                                (K) res.getReceivedObject());
                    } else {
                        data = createErrorResponse(-3);
                    }
                    break;
                case -1:
                    data = createErrorResponse(ErrorStatus.RESPONSE_STATUS_TIMEOUT);
                    break;
                case -2:
                    data = createErrorResponse(ErrorStatus.RESPONSE_STATUS_NETWORK_SOCKETERROR);
                    break;
                case -3:
                    data = createErrorResponse(ErrorStatus.RESPONSE_STATUS_IOERROR);
                    break;
                case -4:
                    data = createErrorResponse(ErrorStatus.RESPONSE_STATUS_MALFORMEDURL);
                    break;
                case -5:
                    data = createErrorResponse(ErrorStatus.RESPONSE_STATUS_EXCEPTION);
                    break;
                case -6:
                    data = createErrorResponse(ErrorStatus.RESPONSE_STATUS_INVALIDFORMAT);
                    break;
                case -7:
                    data = createErrorResponse(ErrorStatus.RESPONSE_STATUS_NET_UNABLED);
                    break;
                case ErrorStatus.RESPONSE_STATUS_TRAFFIC_CONTROL:
                    data = createErrorResponse(ErrorStatus.RESPONSE_STATUS_TRAFFIC_CONTROL);
                    break;
                // Every other status becomes RESPONSE_STATUS_UNKNOWN here.
                default:
                    data = createErrorResponse(ErrorStatus.RESPONSE_STATUS_UNKNOWN);
                    break;
            }


            return data;
        }

    }

    /**
     * Canceling only sets a flag that the manager checks before each callback. It does not stop
     * the request, and caching and session handling still run. onComplete's return value tells the
     * manager whether to skip its default error toast.
     */
    public static abstract class ApiListener<T, K> {
        private boolean canceled  = false;

        /**
         * called when finished.
         *
         * @param tag      请求标记
         * @param request  原始请求数据类型
         * @param response 原始返回数据类型
         * @param error    根据错误类型做的错误码返回值回调。
         * @return true：已由侦听器处理
         */
        public abstract boolean onComplete(Object tag, ErrorStatus error, T request, K response);

        public void cancel(){
            canceled = true;
        }

        public boolean isCanceled(){
            return canceled;
        }
    }

    /**
     * Holder idiom: sInstance is created when this class is first loaded, which happens on the
     * first getInstance call, and Java class initialization makes that creation happen once.
     */
    private static class InnerFactory {
        static ApiManager sInstance = new ApiManager();
    }

    /**
     * Set by init and used for toasts, network checks and opening the login screen. It stays null
     * until init runs.
     */
    Context        context;
    /**
     * proxy routes requests to network adapters and cacheProxy routes them to CacheDataAdapter.
     * Both are built in init.
     */
    private DataProxy      proxy;
    private DataProxy      cacheProxy;

    private ApiManager() {

    }

    /**
     * 根据错误信息做统一封装，减少UI逻辑
     *
     * @return true：已经按统一接口处理了。false:应该由具体按钮请求处理
     */
     final boolean catchUnifiedError(ErrorStatus error) {
        // Only SESSION_INVALID is handled here: it opens the login screen and returns true.
        // Because callers evaluate this first in their conditions, the screen opens even when a
        // listener has already handled the error.
        boolean result = false;
        if (error.getCode() == ErrorStatus.SESSION_INVALID) {
            LoginAndRegisterActivity.startFromContext(context);
            result = true;
        }
        return result;
    }

    /**
     * Builds a failed DataResponse with null data, whose message is the configured text for the
     * code.
     */
    private static <K> DataProxy.DataResponse<K> createErrorResponse(int error_status) {
        ErrorStatus errorStatus = new ErrorStatus(error_status, ApiConfiguration
                .getErrorMessage(error_status));
        DataProxy.Error error = new DataProxy.Error(error_status, errorStatus.getMessage());
        DataProxy.DataResponse<K> response = new DataProxy.DataResponse<K>(error, null);
        return response;
    }


    /**
     * 生成统一的返回错误信息机制{@link ErrorStatus}
     */
    static ErrorStatus createErrorStatus(Error error, BaseHttpResponse response) {
        // Precedence: an expired token wins first, then a business failure when the transport
        // succeeded, then the transport code. Example: transport NO_ERROR with a reply of ret 1
        // and msg "sold out" gives ErrorStatus(1, "sold out"). A reply with ret -4 and sub -4444
        // gives SESSION_INVALID with the reply's msg. Transport NO_ERROR with a null reply gives
        // code 0.
        String msg = ApiConfiguration.getErrorMessage(error.getCode());
        // When no message is configured for the code, the generic network error text is used
        // instead.
        msg = TextUtils.isEmpty(msg) ? ApiConfiguration.getNetError() : msg;
        ErrorStatus status = null;
        // session失效的报错。
        if (response != null && response.isTokenInvalid()) {
            status = new ErrorStatus(ErrorStatus.SESSION_INVALID, response.getMsg());
        } else {// 普通业务的错误返回
            if (error.getCode() == ErrorStatus.NO_ERROR && response != null && !response.isSucceed()) {
                status = new ErrorStatus(response.getStatus(), response.getMsg());
            } else {
                status = new ErrorStatus(error.getCode(), msg);
            }

        }
        return status;
    }

    public static ApiManager getInstance() {
        return InnerFactory.sInstance;
    }

    /**
     * 异步获取网络数据
     */
     final <T, K extends BaseHttpResponse> void getNetAsync(final Object tag, T request,
                                                             final ApiListener<T, K> rawListener) {

        // The callback runs in a fixed order: listener first, then the cache save, then unified
        // handling and the toast, then logout. A canceled or null listener skips only the listener
        // step.
        proxy.requestAsync(request, new DataProxy.DataListener<T, K>() {

            @Override
            public void onComplete(Error error, T request, K response) {
                ErrorStatus status = createErrorStatus(error, response);
                boolean isListenerHandled = false;
                if(rawListener != null) {
                    if (!rawListener.isCanceled()) {
                        isListenerHandled =  rawListener.onComplete(tag, status, request, response);
                    }
                }
                // 在有需要的情况下保存
                if (status.getCode() == ErrorStatus.NO_ERROR && request instanceof ICacheRequest) {
                    ICacheRequest cacheRequest = (ICacheRequest) request;
                    if (cacheRequest.shouldCache()) {
                        CacheDataAdapter.save(cacheRequest, response);
                    }
                }

                // 非侦听器处理的Request，才会由全局处理。 包括错误处理和session失效处理
                if (!catchUnifiedError(status) && !isListenerHandled) {
                    if (status.getCode() != ErrorStatus.NO_ERROR && rawListener!=null && !rawListener.isCanceled() && !TextUtils.isEmpty(status.getMessage())) {
                        Toast toast = Toast.makeText(context, status.getMessage(), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                }
                // 退出登录
                if (status.getCode() == ErrorStatus.SESSION_INVALID) {
                    LoginManager.getInstance().logout();
                }
            }
        });
    }

    /**
     * Used on the cache paths of getAsync in place of a plain Toast. A status with an empty
     * message shows nothing.
     */
    final void handleError(ErrorStatus status) {
        if (!TextUtils.isEmpty(status.getMessage())) {
            ToastAlone.show(context, status.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 同步直接执行业务对象的get方法
     */
    public <K extends BaseHttpResponse> ApiResponse<K> get(Object request) {
        // Blocks until it has a result. FROM_ONLY_CACHE, FROM_CACHE_OR_NET, and FROM_NET_OR_CACHE
        // while offline try the cache first. A cache miss falls through to the network, even for
        // FROM_ONLY_CACHE. FROM_CACHE_AND_NET and FROM_VALID_CACHE_OR_NET go straight to the
        // network here.
        ApiResponse<K> apiResponse = null;
        ICacheRequest cacheRequest = null;
        if (request instanceof ICacheRequest) {
            cacheRequest = ((ICacheRequest) request);
            int cacheMode = cacheRequest.getCacheMode();
            // 只使用缓存情况，离线模式下
            if (cacheMode == ICacheRequest.FROM_ONLY_CACHE || cacheMode == ICacheRequest
                    .FROM_CACHE_OR_NET || (!NetHelper.isNetworkAvailable(context) && cacheMode ==
                    ICacheRequest.FROM_NET_OR_CACHE)) {
                DataProxy.DataResponse<K> dataRes = cacheProxy.request(request);
                // Only a cache hit sets apiResponse. A miss leaves it null, which sends control to
                // the network branch below.
                if (dataRes.getError().getCode() == ErrorStatus.NO_ERROR) {
                    apiResponse = new ApiResponse<K>(createErrorStatus(dataRes.getError(),
                            dataRes.getData()), dataRes.getData());
                }
            }
        }
        if (apiResponse == null) {
            // Offline with no cache hit, the result is RESPONSE_STATUS_NET_UNABLED with null data,
            // and no request is attempted.
            if (NetHelper.isNetworkAvailable(context)) {
                DataProxy.DataResponse<K> dataRes = proxy.request(request);
                apiResponse = new ApiResponse<K>(createErrorStatus(dataRes.getError(),
                        dataRes.getData()), dataRes.getData());
                // Successful network data for a request that opted into caching is saved
                // asynchronously, so the save does not delay the return.
                if (apiResponse.getError().getCode() == ErrorStatus.NO_ERROR &&
                        cacheRequest != null && cacheRequest.shouldCache()) {
                    CacheDataAdapter.save(cacheRequest, apiResponse.getData());
                }
            } else {
                apiResponse = new ApiResponse<K>(new ErrorStatus(ErrorStatus
                        .RESPONSE_STATUS_NET_UNABLED, ApiConfiguration.getErrorMessage(ErrorStatus
                        .RESPONSE_STATUS_NET_UNABLED)), null);
            }
        }
        // On this synchronous path a session-invalid status only logs the user out. No login
        // screen is opened and no toast is shown.
        if (apiResponse != null && apiResponse.getError().getCode() == ErrorStatus
                .SESSION_INVALID) {
            // 会话失效，退出登录
            LoginManager.getInstance().logout();
        }
        return apiResponse;
    }


    /**
     * 异步获取数据
     */
    public <T, K extends BaseHttpResponse> void getAsync(T request,
                                                         final ApiListener<T, K> rawListener) {
        // Same as the tagged overload with a null tag, so listeners receive null as their tag.
        getAsync(null, request, rawListener);
    }


    /**
     * 异步获取数据
     */
    public <T, K extends BaseHttpResponse>void getAsync(final Object tag, T request,
                                                         final ApiListener<T, K> rawListener) {
        // FROM_CACHE_AND_NET, FROM_CACHE_OR_NET, FROM_ONLY_CACHE and FROM_VALID_CACHE_OR_NET read
        // the cache first, as does FROM_NET_OR_CACHE while offline. Every other case, including
        // non-cache requests, goes straight to getNetAsync.
        if (request instanceof ICacheRequest) {
            final ICacheRequest customCacheRequest = (ICacheRequest) request;
            final int cacheMode = customCacheRequest.getCacheMode();
            if (cacheMode == ICacheRequest.FROM_CACHE_AND_NET || cacheMode == ICacheRequest
                    .FROM_CACHE_OR_NET || cacheMode == ICacheRequest.FROM_ONLY_CACHE ||
                    cacheMode == ICacheRequest
                    .FROM_VALID_CACHE_OR_NET
                    || (!NetHelper.isNetworkAvailable(context) && cacheMode == ICacheRequest
                    .FROM_NET_OR_CACHE)) {
                cacheProxy.requestAsync(request, new DataProxy.DataListener<T, K>() {
                    @Override
                    public void onComplete(Error error, T request, K response) {
                        if (error.getCode() == ErrorStatus.NO_ERROR) {
                            if (rawListener!= null && !rawListener.isCanceled()) {
                                // Flags the reply before the listener sees it, so callers can tell
                                // a cached reply from a fresh one.
                                response.fromCache = true;
                                if (cacheMode == ICacheRequest.FROM_VALID_CACHE_OR_NET) {
                                    // Age is measured in milliseconds, so cacheValidTime must be
                                    // in milliseconds too. Example: a validity of 60000 and an
                                    // entry saved 90 s ago give an age of 90000, which exceeds
                                    // 60000, so the network is used. A negative age, where the
                                    // clock is earlier than the save time, is also treated as
                                    // stale.
                                    long cacheTime = System.currentTimeMillis
                                            () - response.getCacheTime();
                                    if (cacheTime < 0 || customCacheRequest.cacheValidTime() <
                                            cacheTime) {
                                        // 缓存失效，改从网络获取
                                        getNetAsync(tag, request, rawListener);
                                        return;
                                    }
                                }
                                ErrorStatus status = createErrorStatus(error, response);
                                // The cached status normally has code 0, so handleError below
                                // fires only if createErrorStatus finds a failure inside the
                                // cached reply.
                                boolean isListenerHandled = rawListener.onComplete(tag, status, request, response);
                                if (!catchUnifiedError(status) && !isListenerHandled && status.getCode()!= ErrorStatus.NO_ERROR) {
                                    handleError(status);
                                }
                            }
                            // Runs even when the listener is null or canceled, so the cache is
                            // still refreshed. A live listener is therefore called twice: first
                            // with fromCache true, then with the network result.
                            if (cacheMode == ICacheRequest.FROM_CACHE_AND_NET) {
                                // 缓存展示完成后，再执行实际网络请求
                                getNetAsync(tag, request, rawListener);
                            }

                        } else if (cacheMode == ICacheRequest.FROM_CACHE_OR_NET || cacheMode ==
                                ICacheRequest.FROM_CACHE_AND_NET || cacheMode == ICacheRequest
                                .FROM_VALID_CACHE_OR_NET) {
                            // A cache miss in these modes falls back to the network, with the
                            // listener handled there.
                            getNetAsync(tag, request, rawListener);
                        } else {
                            // A miss for FROM_ONLY_CACHE, or for FROM_NET_OR_CACHE while offline,
                            // reaches the listener as LOCAL_CACHE_NOT_EXIST. Its message comes
                            // from configuration or the generic network error text.
                            if (rawListener!= null && !rawListener.isCanceled()) {
                                ErrorStatus status = createErrorStatus(error, response);
                                boolean isListenerHandled = rawListener.onComplete(tag, status, request, response);
                                if (!catchUnifiedError(status) &&!isListenerHandled&& status.getCode()!= ErrorStatus.NO_ERROR) {
                                    handleError(status);
                                }
                            }

                        }
                    }
                });
                // Returning here stops the network-only call below from running as well; any
                // network call on this path is made from the cache callback.
                return;
            }
        }
        // 仅从网络读取的方式
        getNetAsync(tag, request, rawListener);
    }

    /**
     * Must run before any request, since it sets context, both proxies and the cache's static
     * state. Calling it again rebuilds the proxies and replaces the cache thread pool.
     */
    public void init(Context context) {
        if (SDKLogger.isDebug()) {
            SDKLogger.log(String.format("********** %s %s " +
                    " **********", "ApiManager", "init"));
        }
        this.context = context;
        ApiConfiguration.init(context);
        CacheDataAdapter.init(context);
        DataProxy.Builder cacheBuilder = new DataProxy.Builder();
        DataProxy.Builder dataBuilder = new DataProxy.Builder();

        // Every registered request class gets both a network adapter and a cache adapter. The two
        // proxies therefore accept the same set of request classes.
        for (Class<?> key : ApiConfiguration.API_CONFIG_MAP.keySet()) {
            Config<?> config = ApiConfiguration.API_CONFIG_MAP.get(key);
            dataBuilder.addDataAdapter(key, config.getAdapter());
            cacheBuilder.addDataAdapter(key, config.getCacheAdapter());
            if (SDKLogger.isDebug()) {
                SDKLogger.log(config.toString());
            }
        }
        this.proxy = dataBuilder.build();
        this.cacheProxy = cacheBuilder.build();
        if (SDKLogger.isDebug()) {
            SDKLogger.log(String.format("********** %s %s " +
                    " **********", "ApiManager", "init end"));
        }
    }

}
