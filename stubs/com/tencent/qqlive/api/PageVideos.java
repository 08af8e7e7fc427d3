// Stand-in for the qqlive video catalog SDK's PageVideos (not served; not in the tree).
package com.tencent.qqlive.api;

import java.util.ArrayList;

public class PageVideos {

	private int totalItems;
	private int totalPage;

	public void setTotalItems(int totalItems) {
		this.totalItems = totalItems;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	private ArrayList<VideoItem> items = new ArrayList<VideoItem>();

	public void addVideoItem(VideoItem item) {
		items.add(item);
	}
}
