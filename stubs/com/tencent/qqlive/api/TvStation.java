// Stand-in for the qqlive video catalog SDK's TvStation (not served; not in the tree).
package com.tencent.qqlive.api;

public class TvStation {

	private String id;
	private String name;
	private String iconUrl;
	private String playUrl;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
}
