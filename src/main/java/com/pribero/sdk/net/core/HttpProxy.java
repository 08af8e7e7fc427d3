/*
 * Single shared entry point that turns an adapter plus a URL into one synchronous HTTP call and
 * returns a ConnectionResponse. The response carries either the HTTP status or a negative local
 * code. request and signedRequest both go to dispatchRequest, which picks the text or the file
 * path by the adapter's class. Both paths check the network with the configured context, build an
 * HttpConnectionParameter, merge global and per-call headers, and run the reply through a
 * to-string filter and then a string-to-bean filter. Each call uses a new DefaultHttpConnection
 * that is released in finally, and downloadFile streams the body into a file through a download
 * filter without reading the configuration.
 */
package com.pribero.sdk.net.core;

import android.text.TextUtils;

import com.pribero.sdk.net.adapter.AbsHttpFileProtocolAdapter;
import com.pribero.sdk.net.adapter.AbsHttpTextProtocolAdapter;
import com.pribero.sdk.net.callback.ConnectionResponse;
import com.pribero.sdk.net.callback.IProgressCallback;
import com.pribero.sdk.net.connection.ConnectionFactory;
import com.pribero.sdk.net.connection.DefaultHttpConnection;
import com.pribero.sdk.net.filter.ConnectionDownloadFileFilter;
import com.pribero.sdk.net.filter.ConnectionFilterChain;
import com.pribero.sdk.net.filter.ConnectionStringToBeanFilter;
import com.pribero.sdk.net.filter.ConnectionToStringFilter;
import com.pribero.sdk.net.parameter.HttpConnectionParameter;
import com.pribero.sdk.net.sign.ISignConstructor;
import com.pribero.sdk.utils.NetWorkUtils;

import org.apache.http.HttpStatus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求代理类<br>
 *
 */
public class HttpProxy {

    /**
     * 保证程序内唯一对象
     */
    private static HttpProxy instance;
    /**
     * 请求配置，全局
     */
    private HttpProxyConfiguration configuration;


    private HttpProxy() {
    }

    /**
     * 单例对象
     *
     * @return
     */
    public static HttpProxy getInstance() {
        // Created on the first call and then shared by every caller.
        if (instance == null)
            instance = new HttpProxy();
        return instance;
    }

    /**
     * 带文件形式的send请求
     *
     * @param id      请求标识 非服务端标识，结果码见 {@link ConnectionResponse#getCode()}
     * @param tag     请求tag
     * @param url     请求地址
     * @param adapter 请求协议适配器
     * @param headers header头文件
     * @param signer  签名构造器
     * @return 返回成功 code==200 或 206 http请求状态码
     */
    @SuppressWarnings("unchecked")
    public ConnectionResponse postWithFileAdapter(int id, Object tag, String url,
                                                  AbsHttpFileProtocolAdapter adapter, Map<String, String> headers, ISignConstructor signer) {
        // Local result codes are -7 for no network, -4 for an empty URL, and -5 for a null
        // response or any exception; other codes come from send, which also gives -1 on connect
        // timeout and -3 on other I/O errors. configuration must already be set, because its
        // context is read before the try block.
        ConnectionResponse fr = null;
        // 网络环境判断
        if (!NetWorkUtils.isNetworkAvailable(configuration.context)) {
            fr = new ConnectionResponse(id, tag, -7, null);
            return fr;
        }

        // The connection is created before the URL check, so even the -4 early return goes through
        // finally and releases it.
        DefaultHttpConnection connection = ConnectionFactory.newDefaultConnection();
        try {
            HttpConnectionParameter parameter = connection.createParameter();

            if (TextUtils.isEmpty(url)) {
                // 没有url提前问候大家
                fr = new ConnectionResponse(id, tag, -4, null);
                return fr;
            }

            parameter.url = url;
            Map data = null;
            Map finalData = null;

            // The params are signed when a signer is given, and they are always sent as a POST
            // file payload via setFileParams.
            data = adapter.getParams();
            // SDK内部调用签名方法，参数:请求参数，使用签名方式
            if (signer != null) {
                finalData = signer.sign(data);
            } else {
                finalData = data;
            }

            // post类型请求
            parameter.method = "post";

            parameter.setFileParams(finalData);

            // 携带自定义header信息
            parameter.params = configuration.headers;
            // Without per-call headers, the global map from the configuration is used as is. With
            // them, the global map is copied first so it is never altered, and putAll lets
            // per-call values replace global ones: global {A=1} plus headers {A=2, B=3} gives
            // {A=2, B=3}.
            if (headers != null) {
                parameter.params = new HashMap<String, String>(
                        parameter.params);
                // 覆盖或者添加请求头信息
                parameter.params.putAll(headers);
            }

            // 通过ConnectionToStringFilter把返回的原始串完整的返回给调用者
            ConnectionFilterChain chain = new ConnectionFilterChain();
            // ToString runs first, so send can capture its text as originJson; StringToBean then
            // receives that text together with the adapter.
            chain.addFilter(new ConnectionToStringFilter("utf-8", 0));
            chain.addFilter(new ConnectionStringToBeanFilter(adapter));

            // 请求过程
            ConnectionResponse resp = connection.send(id, tag,
                    parameter, chain, null);
            if (resp != null) {
                fr = resp;
            } else {
                fr = new ConnectionResponse(id, tag, -5, null);
            }
            return fr;
        } catch (Exception e) {
            // Runtime failures, such as a null adapter or the IllegalArgumentException send throws
            // for an invalid parameter, end here as -5.
            e.printStackTrace();
            return new ConnectionResponse(id, tag, -5, null);
        } finally {
            connection.release();
        }
    }

    /**
     * 带字符串参数的send请求
     *
     * @param id      请求标识 非服务端标识，结果码见 {@link ConnectionResponse#getCode()}
     * @param tag     请求tag
     * @param url     请求地址
     * @param adapter 请求协议适配器(强制)
     * @param headers header头文件(可选)
     * @param signer  签名构造器(可选)
     * @return 返回成功 code==200 或 206 http请求状态码
     */
    @SuppressWarnings("unchecked")
    public ConnectionResponse postWithTextAdapter(int id, Object tag, String url,
                                                  AbsHttpTextProtocolAdapter adapter, Map<String, String> headers, ISignConstructor signer) {
        // Same flow and result codes as postWithFileAdapter; only the way the body is built
        // differs, and that is chosen by the adapter's param type.
        ConnectionResponse fr = null;
        // 网络环境判断
        if (!NetWorkUtils.isNetworkAvailable(configuration.context)) {
            fr = new ConnectionResponse(id, tag, -7, null);
            return fr;
        }

        DefaultHttpConnection connection = ConnectionFactory.newDefaultConnection();
        try {
            HttpConnectionParameter parameter = connection.createParameter();

            if (TextUtils.isEmpty(url)) {
                // 没有url提前问候大家
                fr = new ConnectionResponse(id, tag, -4, null);
                return fr;
            }

            parameter.url = url;
            Map<String, String> data = null;
            Map<String, String> finalData = null;
            String strData = null;

            // Type 0 sends a signed key/value map and type 1 a prebuilt string body; for any other
            // type no body is set and the method stays as createParameter left it.
            int type = adapter.getParamType();
            if (type == 0) {
                data = adapter.getParams();
                // SDK内部调用签名方法，参数:请求参数，使用签名方式
                if (signer != null) {
                    finalData = signer.sign(data);
                } else {
                    finalData = data;
                }

                // 没有参数时使用get类型请求
                if (finalData == null) {
                    // Reached only when the signed map, or the raw params if there is no signer,
                    // is null; an empty but non-null map still gives a POST.
                    parameter.method = "get";
                } else {// post类型请求
                    parameter.method = "post";
                    parameter.setDataParams(finalData);
                }
            } else if (type == 1) {
                // -------------------------- 字符串参数形式 -----------------------------
                strData = adapter.buildBody(tag);

                // buildBody receives the request tag, and a null or empty result falls back to a
                // GET with no body.
                if (TextUtils.isEmpty(strData)) {
                    // get类型请求
                    parameter.method = "get";
                } else {
                    // post类型请求
                    parameter.method = "post";
                    parameter.setStringData(strData);
                }
            }

            // 携带自定义header信息
            parameter.params = configuration.headers;
            // Header merge works as in postWithFileAdapter: the global map is copied before
            // per-call headers override it.
            if (headers != null) {
                parameter.params = new HashMap<String, String>(
                        parameter.params);
                // 覆盖或者添加请求头信息
                parameter.params.putAll(headers);
            }

            // 通过ConnectionToStringFilter把返回的原始串完整的返回给调用者
            ConnectionFilterChain chain = new ConnectionFilterChain();
            chain.addFilter(new ConnectionToStringFilter("utf-8", 0));
            chain.addFilter(new ConnectionStringToBeanFilter(adapter));

            // 请求过程
            ConnectionResponse resp = connection.send(id, tag,
                    parameter, chain, null);
            if (resp != null) {
                fr = resp;
            } else {
                fr = new ConnectionResponse(id, tag, -5, null);
            }
            return fr;
        } catch (Exception e) {
            e.printStackTrace();
            return new ConnectionResponse(id, tag, -5, null);
        } finally {
            connection.release();
        }
    }

    /**
     * Text adapters are checked first; any other adapter type, including null, returns null
     * instead of a ConnectionResponse, so callers must handle a null result.
     */
    @SuppressWarnings("unchecked")
    public ConnectionResponse dispatchRequest(int id, Object tag, String url, Object adapter,
                                              Map<String, String> headers, ISignConstructor signer) {
        if (adapter instanceof AbsHttpTextProtocolAdapter) {
            return postWithTextAdapter(id, tag, url, (AbsHttpTextProtocolAdapter) adapter, headers, signer);
        } else if (adapter instanceof AbsHttpFileProtocolAdapter) {
            return postWithFileAdapter(id, tag, url, (AbsHttpFileProtocolAdapter) adapter, headers, signer);
        }
        return null;
    }

    /**
     * Like request, with the parameters signed by signer.
     */
    public ConnectionResponse signedRequest(int id, Object tag, String url, Object adapter,
                                            Map<String, String> headers, ISignConstructor signer) {
        // Identical to dispatchRequest; a non-null signer is applied inside the text or file path
        // before sending.
        return dispatchRequest(id, tag, url, adapter, headers, signer);
    }

    /**
     * 上层请求入口
     *
     * @param id      请求id
     * @param tag     tag
     * @param url     url地址
     * @param headers 自定义http 请求headers
     * @param adapter adapter
     * @return ConnectionResponse
     */
    public ConnectionResponse request(int id, Object tag, String url,
                                      Map<String, String> headers, Object adapter) {
        // Passes no signer; headers come before adapter in this signature, the reverse of
        // dispatchRequest's order.
        return dispatchRequest(id, tag, url, adapter, headers, null);
    }

    /**
     * 设置HttpProxy对象参数
     *
     * @param configuration 配置参数对象
     */
    public void setConfiguration(HttpProxyConfiguration configuration) {
        // Must be called before request, signedRequest or the post methods, which read the context
        // and headers from it.
        this.configuration = configuration;
    }

    /**
     * 下载文件
     *
     * @param address    地址
     * @param targetPath 本地存放路径
     * @param callback   进度回调
     * @param resumeable 是否断点续传 断点续传 true ; 删除重放 false;
     * @return true:下载成功||false:下载失败
     */
    public boolean downloadFile(String address, String targetPath,
                                IProgressCallback callback, boolean resumeable) {
        // No network check or configuration is needed here, and an empty address or path fails at
        // once.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(targetPath)) {
            return false;
        }

        DefaultHttpConnection conn = ConnectionFactory.newDefaultConnection();
        try {
            HttpConnectionParameter parameter = conn.createParameter();
            parameter.setGetMethod();
            parameter.url = address;

            File f = new File(targetPath);

            // Resuming asks only for bytes past the current file length: a 1024-byte partial file
            // sends "Range: bytes=1024-". The header is written into parameter.params, which send
            // turns into request headers.
            if (resumeable && f.exists()) {// 断点续传
                Map<String, String> headers = parameter.params;
                long len = f.length();
                headers.put("Range", "bytes=" + len + "-");
            } else {
                // for download
                f.createNewFile();
            }

            // createNewFile only creates a missing file and leaves an existing one untouched; the
            // resumeable flag is handed to the download filter along with the path and the
            // progress callback.
            ConnectionFilterChain chain = new ConnectionFilterChain();
            chain.addFilter(new ConnectionDownloadFileFilter(targetPath,
                    callback, resumeable));

            // Id 0 and the target path, passed as tag, identify this request to the filter.
            ConnectionResponse resp = conn.send(0, targetPath, parameter,
                    chain, null);
            if (resp != null) {
                int code = resp.getCode();
                // Success needs both a 200 or 206 status and a File as the chain's final output; a
                // failed filter leaves data null, so the result is false.
                if (HttpStatus.SC_OK == code
                        || HttpStatus.SC_PARTIAL_CONTENT == code) {
                    if (resp.getData() instanceof File) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a failure to create the file, is logged and reported as
            // false.
            e.printStackTrace();

        } finally {
            conn.release();
        }
        return false;
    }

}
