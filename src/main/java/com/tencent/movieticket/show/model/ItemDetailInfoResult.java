/*
 * Carries one show item's detail reply, reached as result.data.ItemInfo, where each link defaults
 * to null until filled. The innermost class holds the item's text fields and derives two addresses
 * from them: a decoded poster address and a share page address.
 */
package com.tencent.movieticket.show.model;

import android.net.Uri;

public class ItemDetailInfoResult extends BaseResult implements java.io.Serializable{

	/**
	 * Every class here fixes its serialization version at -1L, so adding or removing fields does
	 * not by itself stop earlier serialized objects from being read.
	 */
	private static final long serialVersionUID = -1L;
	public ItemDetailInfo data;
	
	public static class ItemDetailInfo implements java.io.Serializable{

		private static final long serialVersionUID = -1L;
		
		public ItemDetalInfoItem ItemInfo;
		
		public static class ItemDetalInfoItem implements java.io.Serializable{
			
			private static final long serialVersionUID = -1L;
			
			public String itemTitleCN;
			public String itemShowTime;
			public int cityId;
			public String cityName;
			public String venuePoint;
			public String venueName;
			public String venueAddress;
			public int screeningLength;
			public String priceinfo;
			public String itemPic;// 标题迷你海报  
			public String itemPicFull;//大图  
			public int itemStatus;
			public String itemStatusName;
			public String descriptionForAppUrl;
			public int voteType;
			public String itemTypePName;
			public String itemTypePid;
			public String itemTypeName;
			public String itemTypeId;
			public String xiaoBianSaid;
			public String hasIdnumber;
			public String venueId;
			public String itemId;
			public String businessId;
			public String onlineTime;
			public String onlineId;
			public String orderBuyNum;
			public String ticketAreaPic;//平面图
			public String ticketAreaPicFull;//平面图大图
			
			/**
			 * Percent-decodes the full-size picture itemPicFull, not the mini poster itemPic; for
			 * example, a stored value containing %2F comes back with / in its place.
			 */
			public String getPosterUrl() {
				return Uri.decode(itemPicFull);
			}
			/**
			 * 获取分享网址
			 * 
			 * @return 分享网址
			 */
			public String getShareUrl() {
				// Appends onlineId as the last query parameter of a fixed detail page address, and
				// a null onlineId is joined as the text null.
				return "http://show.ticketing.example/mobile/?page=detail&onlineId=" + onlineId;
			}
			
		}
	}
}
