/*
 * Models the seat-selection reply as a list of screenings, each with timing, purchase rules,
 * delivery options and a map of price tiers keyed by String.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 作用:用户选座请求返回类
 */
public class SectionResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = 2216597945116351721L;

	public List<SectionResultInfo> data;

	public static class SectionResultInfo implements Serializable {

		/**
		 * All three classes reuse one serialization version value; Java checks it per class, so
		 * the reuse does not link them.
		 */
		private static final long serialVersionUID = 2216597945116351721L;

		public String show_id;
		public String problem_sys_id;
		public String show_name;// 场次名称
		/**
		 * Times are boxed Long and may be null.
		 */
		public Long show_start_time;// 场次开始时间
		public Long show_end_time;
		public int area_width;
		public int area_height;
		/**
		 * Price tiers are looked up by String key, and a missing key returns null from Map.get.
		 */
		public Map<String, Price> prices;
		public boolean has_id_number;// 是否需要实名,true需要,false不需要
		public int stop_buy_type;// 1-50分钟截止,2-演出开始计时.
		public int id_max_num;// 实名购票数,-1表示购票数不限制
		public int seat_type;// 1表示无座,2表示有座
		public int[] delivery_types;//支持的配送方式 数组0快递 1门店 2电子票
		public int seat_person;// 可选择的观演人数
		public boolean is_pause;//入场拦截
		public String h5SeatUrl;
		public Long grab_start_time; //抢票开始时间
		public boolean is_answer;//是否回答C问题
		
		public static class Price implements Serializable{

			private static final long serialVersionUID = 2216597945116351721L;
			
			public int price_status;// 0售罄,1正常
			public String price_level;// 票面信息
			/**
			 * For example, a ticket_price of 13800 is 138.00 yuan, and an int holds prices up to
			 * about 21 million yuan.
			 */
			public int ticket_price;// 商品单价,单位为分
			public int order_buy_num;//已购买数量
			public int ticket_num;// 上架数量
			public String show_nane;// 票档名称
			public String price_id;// 商品ID
			public String basis_price_id;// 基础票档编号
			public int stock_num;// 当前库存余量
			public String color;// 对应色块编号
			public int bp_type;// 类型:1单票类型,2套票类型
		}
		
	}
}
