// Stand-in for the qqlive video catalog SDK's AppItem (not served; not in the tree).
package com.tencent.qqlive.api;

public class AppItem {

	private String name;
	private String description;
	private String iconUrl;
	private String downloadUrl;

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
