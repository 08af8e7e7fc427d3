// Stand-in for the qqlive video catalog SDK's VideoDetails (not served; not in the tree).
package com.tencent.qqlive.api;

import java.util.ArrayList;

public class VideoDetails {

	private String details;
	private VideoItem videoItem;

	public void setDetails(String details) {
		this.details = details;
	}

	public void setVideoItem(VideoItem videoItem) {
		this.videoItem = videoItem;
	}

	private ArrayList<Episode> episodes = new ArrayList<Episode>();

	public ArrayList<Episode> getEpisodes() {
		return episodes;
	}

	public void addEpisode(Episode episode) {
		episodes.add(episode);
	}
}
