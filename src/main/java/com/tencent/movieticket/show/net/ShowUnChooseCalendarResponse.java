/*
 * Parsed calendar reply in which showTimes maps string keys to lists of long values, next to an
 * overnight flag and an item holding a ticket area picture URL.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;

import java.util.List;
import java.util.Map;

public class ShowUnChooseCalendarResponse extends BaseHttpResponse{
    public Data data;

    public class Data {
        public Map<String,List<Long>> showTimes;
        public boolean overnight;
        public Item item;

    }

    public class Item {
        public String ticketAreaPicUrl;
    }


}
