/*
 * Wraps the reply for a non-seated purchase, whose data is one PurchaseResult holding item, venue,
 * price and purchase-limit fields, all as text except userBuyNum. toString lists every field for
 * logging.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

public class NonSeatPurchaseResult extends BaseResult {

	public PurchaseResult data;

	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape, and any field
	 * change alters it and blocks reading earlier serialized instances.
	 */
	public static class PurchaseResult implements Serializable {
		public String cityId;
		public String cityName;
		public String itemPic;
		public String screeningLength;
		public String showTime;
		public String titleCn;
		public String titleEn;
		public String typeId;
		public String typePid;
		public String venueId;
		public String priceRange;
		public String status;
		public String description;
		public String remark;
		public String voteType;
		public String xiaoBianSaid;
		public String ticketAreaPic;
		public String orderBuyNum;
		/**
		 * userBuyNum is a boxed Integer that may be null, and toString prints it without quotes,
		 * so a null shows as null.
		 */
		public Integer userBuyNum;

		@Override
		public String toString() {
			return "PurchaseResult{" +
					"titleCn='" + titleCn + '\'' +
					", titleEn='" + titleEn + '\'' +
					", typeId='" + typeId + '\'' +
					", typePid='" + typePid + '\'' +
					", showTime='" + showTime + '\'' +
					", screeningLength='" + screeningLength + '\'' +
					", venueId='" + venueId + '\'' +
					", priceRange='" + priceRange + '\'' +
					", itemPic='" + itemPic + '\'' +
					", status='" + status + '\'' +
					", description='" + description + '\'' +
					", remark='" + remark + '\'' +
					", voteType='" + voteType + '\'' +
					", xiaoBianSaid='" + xiaoBianSaid + '\'' +
					", ticketAreaPic='" + ticketAreaPic + '\'' +
					", orderBuyNum='" + orderBuyNum + '\'' +
					", userBuyNum=" + userBuyNum +
					", cityId='" + cityId + '\'' +
					", cityName='" + cityName + '\'' +
					'}';
		}
	}

}
