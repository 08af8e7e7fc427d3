/*
 * Reply to the Alipay request; data carries a single rsa_code string.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;

public class ShowAlipayResponse extends BaseHttpResponse {
    public Data data;

    public static class Data {
        public String rsa_code;
    }
}
