/*
 * Response listing screening prices for the queried day under data.screeningsPrices, with no
 * validity check.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowNonSeatInfo;

import java.util.List;

public class ShowQueryItemScreenResponse extends BaseHttpResponse {

    public Data data;

    public class Data {
        public List<ShowNonSeatInfo> screeningsPrices;
    }
}
