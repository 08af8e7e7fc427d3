/*
 * Holds the parsed reply to an item search: data wraps one SearchList with the matching show
 * items, the type items and the paging counters.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowListItem;
import com.tencent.movieticket.show.model.ShowTypeItem;

import java.io.Serializable;
import java.util.List;

public class ShowSearchItemResponse extends BaseHttpResponse {
    private static final long serialVersionUID = -8496702437981119648L;

    public Data data;

    public static class Data {
        public SearchList itemResult;
    }

    public static class SearchList implements Serializable {
        private static final long serialVersionUID = -4926911837530555001L;

        /**
         * Paging values such as curpage, pagesize, totalItem and totalpage are kept as strings, so
         * any arithmetic on them needs parsing first.
         */
        public String curpage;
        public List<ShowListItem> items;
        public String pagesize;
        public String searchTime;
        public String totalItem;
        public String totalpage;
        public List<ShowTypeItem> typeItems;
    }
}
