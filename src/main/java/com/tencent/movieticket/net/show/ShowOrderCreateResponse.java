/*
 * Result of creating an order, inside data: the new order number and a refreshUser flag.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;

public class ShowOrderCreateResponse extends BaseHttpResponse {
    public Data data;

    public static class Data {
        public String orderNo;
        public boolean refreshUser;
        
    }
}
