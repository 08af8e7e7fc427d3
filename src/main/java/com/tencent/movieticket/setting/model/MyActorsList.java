/*
 * Holds a list of actor records together with a total count that is stored on its own, so the
 * count is not derived from the list size. Each Actor keeps its fields, birthday included, as
 * plain public strings set directly, with no parsing or checking.
 */
package com.tencent.movieticket.setting.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class MyActorsList implements UnProguardable {
	
	private List<Actor> list;
	private int totalCount;
	
	public static class Actor implements UnProguardable {
		public String id;
		public String actorNameChs;
		public String actorNameEng;
		public String gender;
		public String birthday;
		public String address;
		public String headImage;
		public String work;
	}

	public List<Actor> getList() {
		return list;
	}

	public void setList(List<Actor> list) {
		this.list = list;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
