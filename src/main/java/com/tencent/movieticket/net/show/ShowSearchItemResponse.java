/*
 * Holds search results under data.itemResult: a page of ShowListItem entries, their ShowTypeItem
 * groups and paging counters.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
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

    public static class SearchList implements Serializable{
        private static final long serialVersionUID = -4926911837530555001L;
        /**
         * The paging counters here are strings, unlike the int counters in ShowItemsResponse, so
         * callers must parse them before doing arithmetic.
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
