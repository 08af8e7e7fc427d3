/*
 * Response whose integer data reports the unbind outcome.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class UserUnbindResponse extends BaseHttpResponse {
    public int data; //1表示解绑，0表示未解绑

    /**
     * This is true only for 1; 0 and any other value count as not unbound.
     */
    public boolean isUnBindSucced() {
        return data == 1;
    }
}
