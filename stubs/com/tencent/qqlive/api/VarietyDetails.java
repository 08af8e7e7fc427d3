// Stand-in for the qqlive video catalog SDK's VarietyDetails (not served; not in the tree).
package com.tencent.qqlive.api;

import java.util.ArrayList;

public class VarietyDetails {

	private String year;
	private String highLight;
	private String columnId;
	private String date;
	private VideoItem videoItem;

	public void setYear(String year) {
		this.year = year;
	}

	public void setHighLight(String highLight) {
		this.highLight = highLight;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setVideoItem(VideoItem videoItem) {
		this.videoItem = videoItem;
	}

	private ArrayList<Episode> episodes = new ArrayList<Episode>();
	private ArrayList<Season> seasons = new ArrayList<Season>();

	public void addEpisode(Episode episode) {
		episodes.add(episode);
	}

	public void addSeason(Season season) {
		seasons.add(season);
	}
}
