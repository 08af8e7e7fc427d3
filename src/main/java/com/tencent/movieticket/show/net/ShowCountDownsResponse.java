/*
 * Maps countdown activities in data.hcis, each with its item, start, end and sale times, an image
 * string and vote_type.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;

import java.util.List;

public class ShowCountDownsResponse extends BaseHttpResponse {
	public Data data;
	
	public class Data {
		public List<Item> hcis;
	}
	
	public class Item {
		/**
		 * citys and channels are lists of Object, so Gson fills them with generic maps, strings or
		 * numbers.
		 */
		public List<Object> citys;
		public String activity_name;
		public String remark;
		public long end_time;
		public List<Object> channels;
		public String item_id;
		public String item_title;
		public long start_time;
		/**  1:品牌活动   2:同好活动    3:官方活动 */
		public int vote_type;
		public long saling_time;
		public String images;
		public String id;
	}
}
