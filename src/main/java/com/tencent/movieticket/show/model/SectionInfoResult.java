/*
 * Carries one section's id and name and the ids of the screening and item it belongs to.
 */
package com.tencent.movieticket.show.model;

public class SectionInfoResult extends BaseResult {

	public SectionInfo data;
	
	public static class SectionInfo{
		public String id;
		public String name;
		public String screenings_id;//场次id
		public String item_id;
	}
	
}
