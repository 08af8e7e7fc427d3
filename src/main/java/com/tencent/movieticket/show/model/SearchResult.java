/*
 * Models a search reply: data.itemResult holds page counters and a list of Items, each a display
 * summary of one show that includes its onlineId.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.List;

public class SearchResult extends BaseResult {

	private static final long serialVersionUID = -8496702437981119648L;
	
	public Data data;  
	
	public static class Data{
		public ItemResult itemResult;
	}
    public static class Items implements Serializable {
		private static final long serialVersionUID = -145870231635643505L;
    	
    	public String itemTitleCN;
    	public String itemTypeName;
        public String priceinfo;
        public String venueName;
        public String itemShowTime;
        public String itemPicUrl;
        public Boolean hasRealNameTag;
        public String itemStatus;
        public String voteType;
        public String onlineId;
    }

    public static class ItemResult implements Serializable  {
    	
		private static final long serialVersionUID = -4926911837530555001L;

        /**
         * Every paging value arrives as a String, so callers must parse it, for example "2" via
         * Integer.parseInt, which throws on null or non-numeric text.
         */
        public String curpage;
        public String pagesize;
        public List<Items> items;
        public String totalItem;
        public String totalpage;
        public String searchTime;
    }

}
