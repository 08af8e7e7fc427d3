/*
 * Carries a venue reply in which data.venue holds the venue's name, picture, description, phone
 * numbers, id and two position values.
 */
package com.tencent.movieticket.show.model;

public class VenueResult extends BaseResult implements java.io.Serializable {

	private static final long serialVersionUID = -8569966281080045124L;
	
	public RenueInfo data;
	
	public static class RenueInfo implements java.io.Serializable{

		private static final long serialVersionUID = -6863311675734211255L;
		public RenueDetail venue;
		
		public static class RenueDetail implements java.io.Serializable{
	
			private static final long serialVersionUID = -6863311675734211455L;
			
			/**
			 * xPosition and yPosition arrive as Strings, so numeric use needs parsing, which fails
			 * on null or empty text.
			 */
			public String xPosition;
			public String venuePic;
			public String yPosition;
			public String name;
			public String mobile;
			public String description;
			public String id;
			public String tel;
		}
	}
}
