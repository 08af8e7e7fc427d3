// Stand-in for the qqlive video catalog SDK's VideoItem (not served; not in the tree).
package com.tencent.qqlive.api;

public class VideoItem {

	private String id;
	private String name;
	private String imgurl;
	private String actors;
	private String directors;
	private String area;
	private String year;
	private String date;
	private String rating;
	private String stt;
	private String subType;
	private String timeLong;
	private String videoTab;
	private String episodeId;
	private int duration;
	private int prevue;
	private int typeId;
	private int viewCount;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public void setDirectors(String directors) {
		this.directors = directors;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setStt(String stt) {
		this.stt = stt;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public void setTimeLong(String timeLong) {
		this.timeLong = timeLong;
	}

	public void setVideoTab(String videoTab) {
		this.videoTab = videoTab;
	}

	public void setEpisodeId(String episodeId) {
		this.episodeId = episodeId;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setPrevue(int prevue) {
		this.prevue = prevue;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
}
