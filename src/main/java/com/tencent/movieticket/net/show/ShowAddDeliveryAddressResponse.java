/*
 * Holds the add-address reply; isValid checks only that data parsed as non-null, not that id is
 * set.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;

public class ShowAddDeliveryAddressResponse extends BaseHttpResponse {
    public Data data;

    public boolean isValid() {
        return data != null;
    }

    public static class Data {
        public String id;
    }
}
