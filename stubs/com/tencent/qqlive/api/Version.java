// Stand-in for the qqlive video catalog SDK's Version (not served; not in the tree).
package com.tencent.qqlive.api;

public class Version {

	private String ver;
	private String url;

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
