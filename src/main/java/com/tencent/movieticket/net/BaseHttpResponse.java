/*
 * Common envelope for server replies that ApiManager reads. ret is the status: zero means success,
 * and it stays STATUS_ERROR until it is set. cacheTime and fromCache are filled in locally when a
 * reply is saved to the cache and when it is served from the cache.
 */
package com.tencent.movieticket.net;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class BaseHttpResponse implements UnProguardable,Serializable {

    public static final transient int STATUS_SUCCESS = 0;
    public static final transient int STATUS_ERROR = 1;
    public static final transient int TOKEN_INVALID_SUB = -4444;
    public static final transient int TOKEN_INVALID_RET = -4;
    private String msg;

    private int ret = STATUS_ERROR;
    private int sub;
    public long cacheTime;
    //是否来自缓存
    public boolean           fromCache = false;

    /**
     * 判断是否成功
     *
     * @return
     */
    public boolean isSucceed() {
        return getStatus() == STATUS_SUCCESS;
    }

    /**
     * 判断是否token失效
     *
     * @return
     */
    public boolean isTokenInvalid() {
        // Both fields must match. A reply with ret -4 alone counts only as an ordinary business
        // failure, through isSucceed.
        return (TOKEN_INVALID_RET == ret && TOKEN_INVALID_SUB == sub);
    }

    public String getMsg() {
        return msg;
    }

    public void setStatus(int status) {
        this.ret = status;
    }

    public int getStatus() {
        return ret;
    }


    public long getCacheTime() {
        return cacheTime;
    }

}
