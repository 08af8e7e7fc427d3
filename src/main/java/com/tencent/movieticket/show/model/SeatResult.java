/*
 * Holds a seat map reply whose data carries the item's buy count, the area, the seat list, the
 * user's cart and the price tiers.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SeatResult extends BaseResult implements Serializable {

    public SeatData data;

    public static class SeatData implements Serializable {
        public ItemInfo itemInfo;
        public AreaInfo areaInfo;
        public ArrayList<ShowSeatInfo> seats;
        public Cart cart;
        public ArrayList<ItemPrice> prices;

        public static class Cart implements Serializable {
            /**
             * totalAmount is a float here, while SelectedSeatResult carries it as an int, so
             * amounts from the two replies differ in type.
             */
            public float totalAmount;
            public ArrayList<SelectedSeat> userSeats;
            public int endTime;
        }

        public static class AreaInfo implements Serializable {
            public String id;
            public String itemId;
            public String name;
            public String screeningsId;
        }

        public static class ItemInfo implements Serializable {
            public int orderBuyNum;
        }

    }
}
