// Stand-in for the qqlive video catalog SDK's ChannelItem (not served; not in the tree).
package com.tencent.qqlive.api;

public class ChannelItem {

	private String name;
	private String englishName;
	private String type;
	private String smallIconUrl;
	private String bigIconUrl;
	private int moduleId;
	private int categoryId;

	public void setName(String name) {
		this.name = name;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSmallIconUrl(String smallIconUrl) {
		this.smallIconUrl = smallIconUrl;
	}

	public void setBigIconUrl(String bigIconUrl) {
		this.bigIconUrl = bigIconUrl;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
}
