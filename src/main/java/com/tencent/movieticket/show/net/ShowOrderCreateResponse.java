/*
 * Response for order creation, returning the new orderNo and a refreshUser flag in data.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class ShowOrderCreateResponse extends BaseHttpResponse {

    public Data data;

    public static class Data {
        public boolean refreshUser;
        public String orderNo;
    }

}
