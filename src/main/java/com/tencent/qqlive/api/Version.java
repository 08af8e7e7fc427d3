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
