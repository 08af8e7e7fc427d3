// Stand-in for the qqlive video catalog SDK's LiveProgram (not served; not in the tree).
package com.tencent.qqlive.api;

public class LiveProgram {

	private String cid;
	private String cName;
	private String pid;
	private String pName;
	private String pTime;

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public void setpTime(String pTime) {
		this.pTime = pTime;
	}
}
