/*
 * Holds a user's bonus list reply: data has a total count and bonusList entries with name, type,
 * discount, usage limit, price, due time and status.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBounds extends BaseResult {

	private static final long serialVersionUID = 5583342877566196084L;

	public DataAll data;

	public static class DataAll implements Serializable {
		private static final long serialVersionUID = -3520215392454770197L;

		public int totalCount;

		public ArrayList<Data> bonusList;
	}

	public static class Data implements Serializable {

		private static final long serialVersionUID = -3520215392454770196L;

		public String name;
		public int type;
		public String id;
		// 折扣 9折为90
		public int offerMoney;
		// 不使用限制,1:表示限制
		public int useLimit;
		// 价格单位为分
		public int price;
		public String dueTime;
		public int status;
		public String bonusDesc;
		public String bonusLinkUrl;
		public String richReminder;
	}
}
