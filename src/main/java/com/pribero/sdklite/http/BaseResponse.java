/*
 * Server reply envelope; ret equal to 1 marks success, carrying data.
 */
package com.pribero.sdklite.http;

/**
 * 服务器返回实体类
 */

public class BaseResponse<T> {
    public int ret;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return ret == 1;
    }
}
