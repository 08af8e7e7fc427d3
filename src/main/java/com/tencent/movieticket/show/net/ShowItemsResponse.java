/*
 * Response for the paged show list: data carries paging counters, the page items, recommended
 * items and per-day entries; isValid checks only that data is non-null.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowDay;
import com.tencent.movieticket.show.model.ShowListItem;

import java.io.Serializable;
import java.util.List;

/**
 * 查询演出项目列表的response
 */
public class ShowItemsResponse extends BaseHttpResponse {

    public Data data;

    public boolean isValid() {
        return data != null;
    }

    public static class Data implements Serializable {
        public static final long serialVersionUID = 7624266480472140975L;
        public int curpage;
        public int pagesize;
        public int totalpage;
        public int totalItem;
        public List<ShowDay> dateCount;
        public List<ShowListItem> items;
        public List<ShowListItem> recommend;
        public int searchTime;
    }

}
