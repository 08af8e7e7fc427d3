package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.Map;

public class ShowSectionInfo implements Serializable {
	private static final long serialVersionUID = 2216597945116351721L;
	public String show_id;
	public String show_name;
	
	public String h5SeatUrl;
	
	// 体验票型（叠码）的判断条件
	private int price_type; // 1:常规票  2: 体验票（叠码票）


	/**
	 * True only when price_type is 2. A value of 1, or any other value, means a regular ticket.
	 */
	public boolean isCoupon(){
		return price_type == 2;
	}
	
	
	public int is_pseudo;
	/**
	 * True only when is_pseudo is exactly 1.
	 */
	public boolean isPseudo(){
		return is_pseudo == 1;
	}
	
	

	public long show_start_time;		// 开始
	public int stop_buy_type;			// 停止购买 0 不停止 1 停止

	public int id_max_num;		        // 证件号数量
	public int seat_person;		        // 座位所属人数
	
	public int seat_type; 		// 0 非选座 1 选座
	public int[] delivery_types;	// [1,2,3] 1 邮寄 2 自取  3 电子票
	
	/**
	 * These are boxed Longs, so they stay null when the server omits them, and unboxing would then
	 * throw.
	 */
	public Long grab_start_time;
	public Long show_end_time;

	public Map<String, Price> prices;
	
	public int area_height;
	public int area_width;
	
	public boolean isSelected = false;
	
	public boolean is_pause;    //判断是否延期销售

	public boolean has_id_number;    // 身份证号true/false
	
	public boolean is_answer;    
	public String problem_sys_id;

    public static class Price implements Serializable{
		private static final long serialVersionUID = 2216597945116351721L;
		public String price_id; // 价位id
		public String price_level; //价位名称
		public String color; // 座位颜色

		public int stock_num; // 库存数量
		
		/**
		 * Price in fen, so 18000 means 180.00 yuan.
		 */
		public int ticket_price; // 票单价（分）

		public int price_status; // 状态 0 外部通道 1 可售 2 限购 5 下单不可售 6 售罄
		public int ticket_num; // 限购数量
		public int order_buy_num; // 已购数量

		public int bp_type; //1:常规价位
		public String basis_price_id;
		public String show_nane;
    }
}
