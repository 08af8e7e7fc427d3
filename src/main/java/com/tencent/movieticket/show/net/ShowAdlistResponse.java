/*
 * Maps the ad list response: data.list holds items that carry an image ad with its link targets or
 * a list of show entries, told apart by ad_type.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;

import java.util.List;

public class ShowAdlistResponse extends BaseHttpResponse {
	public Data data;

	public class Data {
		public List<Item> list;
	}
	
	public class Item {
		public long endtime;
		/**
		 * ad_items_size is its own field and is not checked against the length of ad_items.
		 */
		public int ad_items_size;
		public List<AdItem> ad_items;
		public int ad_type;
		public AdImage ad_image;
		public String ad_title;
		
		/**
		 * Returns true only when ad_type is 2 and false for every other value.
		 */
		public boolean isImage() {
			return ad_type == 2;
		}
	}
	
	public class AdImage {
		public String image;
		
		/** 商城：wx://goods, wx://web ... */
		public String wx_link;
		
		/** 商城：tencent://goods, tencent://web ... */
		public String qq_link;
		
		/** 票务：wechaticket://home, wechaticket://detail */
		public String m_link;
		
		/** 票务：movieticket:// */
		public String app_link;
	}
	
	/**
	 *  0未开售,1开售
	 */
	public class AdItem {
		public String online_id;
		public int item_status;
		public String item_show_time;
		public String image_url;
		/** 电影名称 */
		public String title_cn;
		public String min_price;
		public String venue_name;
	}
}
