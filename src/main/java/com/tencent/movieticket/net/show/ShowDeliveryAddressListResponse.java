/*
 * Reply with the user's delivery addresses. isValid checks only data, so passportDeliveryAddresss
 * can still be null or empty when it returns true.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowDeliveryAddressInfo;

import java.util.List;

public class ShowDeliveryAddressListResponse extends BaseHttpResponse {
    public AddressList data;

    public boolean isValid() {
        return data != null;
    }

    public static class AddressList {
        public List<ShowDeliveryAddressInfo> passportDeliveryAddresss;
    }
}
