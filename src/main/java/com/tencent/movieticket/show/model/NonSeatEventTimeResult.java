/*
 * Models the reply that lists screenings for a show without seat selection. data.screeningsPrices
 * lists NonSeatResult entries, and each screening carries its own list of Prices tiers. The sample
 * in each Javadoc shows the keys its fields mirror.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.List;

public class NonSeatEventTimeResult extends BaseResult {

	private static final long serialVersionUID = 5030976832409199613L;
	
	public Data data;
	
	public static class Data {
		public List<NonSeatResult> screeningsPrices;
	}
	/**
	 * 		        "seatType":0,"screeningsName":"2016-10-01","showEndTime":1491193500000,"isPause":0,"screeningsId":"10100259","showStartTime":1475303400000,
				"prices":[],
				"seatPerson":1,
				"hasIdNumber":0,
				"stopBuyType":2,
				"idMaxNum":-1,
				"deliveryTypes":[]
	 */
	public static class NonSeatResult implements Serializable{

		private static final long serialVersionUID = -1354054327899167648L;
		
		public int seatType;
		public String screeningsName;
		/**
		 * Start and end times are long because sample values such as 1475303400000 exceed the int
		 * range.
		 */
		public long showEndTime;
		public boolean isPause;
		public String screeningsId;
		public long showStartTime;
		public List<Prices> prices;
		public int seatPerson;
		public boolean hasIdNumber;
		public int stopBuyType;
		public int idMaxNum;
		/**
		 * The sample shows an empty deliveryTypes list, so code that reads it must handle having
		 * no entries.
		 */
		public List<Integer> deliveryTypes;
	}
	/**
	 * {"priceLevel":"普通票","bpType":1,"ticketNum":1,"showNane":"白光 VIP","ticketPrice":138000,"basisPriceId":"","stockNum":10000,"priceId":"10197598","orderBuyNum":2}
			
	 */
	public static class Prices implements Serializable  {
		
		private static final long serialVersionUID = 1705613915747875349L;
		public String priceLevel;
		public int bpType;
		public int ticketNum;
		public String showNane;
		public int ticketPrice;
		public String basisPriceId;
		public int stockNum;
		public String priceId;
		public int orderBuyNum;
		
	}
}
