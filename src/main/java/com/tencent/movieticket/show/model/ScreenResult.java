/*
 * Holds a show's screenings: data.screenings lists ScreenInfo entries with times, delivery
 * options, buyer limits and seat area size.
 */
package com.tencent.movieticket.show.model;

import java.util.List;

public class ScreenResult extends BaseResult  implements java.io.Serializable {

	private static final long serialVersionUID = -1L;
	
	public Data data;

    public static class ScreenInfo implements java.io.Serializable {

		private static final long serialVersionUID = -1L;
		
		public String screeningsId;
        /**
         * Times are boxed Long, so they can be null, and unboxing a null throws
         * NullPointerException.
         */
        public Long showStartTime;
        public Long showEndTime;
        public boolean pause;
        public int deliveryTypes[];
        public int seatPerson;
        public boolean hasIdNumber;
        public int idMaxNum;
        public int seatType;// 1表示无座,2表示有座
        public String screeningsName;//无座模板名称，有座时是null
        
        /**
         * areaWidth and areaHeight stay 0 when not set.
         */
        public int areaWidth;
        public int areaHeight;
        
        public int stopBuyType;
    }

    public static class Data implements java.io.Serializable {
        public List<ScreenInfo> screenings;
    }
}
