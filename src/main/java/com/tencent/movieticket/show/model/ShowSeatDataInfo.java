/*
 * Groups one seat map: how many tickets the user has bought of the item, the area shown, its price
 * levels, the seats, and the user's cart with its deadline, total and chosen seats.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowSeatDataInfo {
	public ItemInfo itemInfo;
	public AreaInfo areaInfo;
	public ArrayList<ItemPrice> prices;
	public ArrayList<ShowSeatInfo> seats;

	public Cart cart;

	/**
	 * The nested classes are Serializable but the outer class is not, so only these parts can go
	 * through Java serialization on their own.
	 */
	public static class Cart implements Serializable {
        public int endTime;
        public float totalAmount;
        public ArrayList<SelectedSeat> userSeats;
    }

	public static class AreaInfo implements Serializable {
		public String id;
		public String screeningsId;
		public String name;
		public String itemId;
	}

	public static class ItemInfo implements Serializable{
		public int orderBuyNum;
	}
}
