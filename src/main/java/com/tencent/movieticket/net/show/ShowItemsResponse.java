/*
 * Holds a paged show list inside data: the items, a separate recommend list, per-day ShowDay
 * entries and page counters.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowDay;
import com.tencent.movieticket.show.model.ShowListItem;

import java.io.Serializable;
import java.util.List;

public class ShowItemsResponse extends BaseHttpResponse {
    public Data data;

    public static class Data implements Serializable {
        public static final long serialVersionUID = 7624266480472140975L;
        public int curpage;
        public List<ShowDay> dateCount;
        public List<ShowListItem> items;
        public int pagesize;
        public List<ShowListItem> recommend;
        public int searchTime;
        public int totalItem;
        public int totalpage;

    }

    /**
     * Only checks that data arrived. Any of its lists may still be null or empty, so callers must
     * check them before use.
     */
    public boolean isValid() {
        return this.data != null;
    }
}
