// Stand-in for the qqlive video catalog SDK's Cover (not served; not in the tree).
package com.tencent.qqlive.api;

public class Cover {

	private int id;
	private String picUrl1;
	private String picUrl2;

	public void setId(int id) {
		this.id = id;
	}

	public void setPicUrl1(String picUrl1) {
		this.picUrl1 = picUrl1;
	}

	public void setPicUrl2(String picUrl2) {
		this.picUrl2 = picUrl2;
	}
}
