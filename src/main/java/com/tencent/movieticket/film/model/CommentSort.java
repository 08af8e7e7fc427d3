package com.tencent.movieticket.film.model;

public enum CommentSort {

	AUTHORITY("authority"),// 权威影评
	LONG("long"),// 长影评
	POINT("point"),// 点评
	NEW("new"),// 最新
	REPLY("reply"),// 回复
	FAVOR("favor"),// 赞同
	TIME("time"),// 时间排序
	RECOMMEND("recommend"),// 推荐
	GOOD("good"),
	BUY("buy"),
	BAD("bad"),
	TAG("tag");
	
	/**重设 TAG 的排序值*/
	public static  void setSortBy(String sortBy) {
		TAG.sortBy = sortBy;
	}
	private String sortBy = "";

	CommentSort(String sortBy) {
		this.sortBy = sortBy;
	}

	@Override
	public String toString() {
		return sortBy;
	}


}
