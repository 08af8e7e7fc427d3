/*
 * Holds screening prices and an item with a ticket-area picture URL; isValid needs a non-null,
 * non-empty screeningsPrices list, so an empty list counts as invalid.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowNonSeatInfo;

import java.util.List;

public class ShowNonSeatEventTimeResponse extends BaseHttpResponse {

    public Data data;

    public boolean isValid() {
        return data != null && data.screeningsPrices != null && data.screeningsPrices.size() > 0;
    }

    public static class Data {

        public List<ShowNonSeatInfo> screeningsPrices;
        public Item item;

    }

    public class Item {
        public String ticketAreaPicUrl;
    }
}
