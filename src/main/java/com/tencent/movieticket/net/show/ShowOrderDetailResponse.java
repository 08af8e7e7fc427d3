/*
 * Wraps one ShowOrderInfo under data. Data is Serializable, so Java serialization can carry it as
 * long as ShowOrderInfo is serializable too.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowOrderInfo;

import java.io.Serializable;

public class ShowOrderDetailResponse extends BaseHttpResponse {
    public Data data;

    public static class Data implements Serializable {
        public ShowOrderInfo order;

    }

}
