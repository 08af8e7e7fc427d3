/*
 * Holds a reply that lists items the user has seen, each with title, images, show time, venue,
 * price range and ids.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.List;

public class MySeenResult extends BaseResult implements Serializable{

	private static final long serialVersionUID = 1L;
	public List<MySeenItem> data;

    public static class MySeenItem implements Serializable {

		private static final long serialVersionUID = 1L;
		public String itemId;
        public String itemTitle;
        public String itemPic;//标题迷你海报
        public String itemPicFull;
        public int voteType;
        /**
         * buy and hasIdnumber are ints here, while ItemDetailInfoResult keeps hasIdnumber as a
         * String.
         */
        public int buy;
        public int hasIdnumber;
        public String showTime;
        public String voteTypeName;
        public String venueName;
        public String priceRange;
        public String onlineId;
    }
}
