/*
 * Wraps a list of ShowNonSeatInfo entries under data.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowNonSeatInfo;

import java.util.List;

public class ShowNonSeatEventTimeResponse extends BaseHttpResponse {
    public Data data;

    public static class Data {
        public List<ShowNonSeatInfo> screeningsPrices;

    }

    /**
     * Returns true only when data and its list both exist and the list has at least one entry. An
     * empty list gives false, just like a missing one.
     */
    public boolean isValid() {
        return (this.data == null || this.data.screeningsPrices == null || this.data.screeningsPrices.size() <= 0) ? false : true;
    }
}
