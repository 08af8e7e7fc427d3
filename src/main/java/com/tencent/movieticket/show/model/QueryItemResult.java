/*
 * Models a paged item query reply. itemResult holds the paging counters and a list of Item, each
 * summarizing one show with its venue, price text, picture addresses and type ids. Unlike most
 * results here, its payload field is itemResult rather than data.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.List;

public class QueryItemResult extends BaseResult{

	private static final long serialVersionUID = 7058533067310742876L;
	
	public ItemResult itemResult;

    public static class Item implements Serializable {
    	public static final long serialVersionUID = 1497138469019537506L;
        
    	public String itemTitleCN;
        public String itemShowTime;
        public int cityId;
        public String cityName;
        public String venuePoint;
        public String venueName;
        public int screeningLength;
        public String priceinfo;
        public String itemPicUrl;
        public int itemStatus;
        public String voteTypeName;
        public String itemTypePName;
        public String itemTypeName;
        public String xiaoBianSaid;
        public String venueId;
        public String itemId;
        /**
         * onlineTime is a long here, while ItemDetailInfoResult keeps the same field as a String.
         */
        public long onlineTime;
        public String onlineId;
        public String ticketAreaPicUrl;
        public String hasRealNameTag;
        public String itemTypeId;
        public int voteType;
        public String itemStatusName;
        public String itemTypePid;
                
    }
    public static class ItemResult implements Serializable {
    	public static final long serialVersionUID = 7624266480472140975L;
    	
    	/**
    	 * These paging counters are ints, but SearchResult carries the same counters as Strings,
    	 * so values pass between the two only after parsing.
    	 */
    	public int curpage;
    	public int pagesize;
    	public int totalItem;
    	public int totalpage;
        public int searchTime;

        public List<Item> items;
    }
}
