package com.tencent.movieticket.base.net;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

/**
 * 描述: 代表http访问之后返回的json对象的基类, 框架内部会使用Gson反序列化为相应的对象! <br>
 */
public class BaseHttpResponse implements UnProguardable, Serializable {

    //====== 操作状态
    public final static transient int STATUS_SUCCESS = 0;
    public final static transient int STATUS_ERROR = 1;

    //token失效返回的状态码
    public final static transient int TOKEN_INVALID_RET = -4;
    /**
     * A token counts as invalid only when ret is -4 and sub is -4444; ret -4 on its own is an
     * ordinary failure.
     */
    public final static transient int TOKEN_INVALID_SUB = -4444;

    /**
     * 操作状态 0 为成功，1 为失败
     */
    private int ret = 1;
    /**
     * 子状态码
     */
    private int sub = 0;
    /**
     * 操作失败时的信息提示
     */
    private String msg;

    /**
     * 是否来自缓存
     */
    public boolean fromCache = false;

    /**
     * 缓存时间，毫秒单位
     */
    public long cacheTime;

    /**
     * This is 0 until CacheDataAdapter.save stamps it, so a fresh network response carries 0.
     */
    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * 返回错误信息
     *
     * @return
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 获取操作状态
     *
     * @return STATUS_SUCCESS 表示成功
     */
    public int getStatus() {
        // ret starts at 1, so a body that omits ret reads as failed.
        return ret;
    }

    /**
     * 判断是否请求成功
     *
     * @return true 表示成功
     */
    public boolean isSucceed() {
        return getStatus() == STATUS_SUCCESS;
    }

    /**
     * 重新赋值操作是否成功
     * @param status    STATUS_SUCCESS 表示成功，STATUS_ERROR 表示失败
     */
    public void setStatus(int status) {
        this.ret = status;
    }

    /**
     * 判断用户的token是否失效
     *
     * @return true 表示token失效
     */
    public boolean isTokenInvalid() {
        return TOKEN_INVALID_RET == ret && TOKEN_INVALID_SUB == sub;
    }
}
