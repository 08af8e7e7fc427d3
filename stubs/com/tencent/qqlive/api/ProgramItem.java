// Stand-in for the qqlive video catalog SDK's ProgramItem (not served; not in the tree).
package com.tencent.qqlive.api;

public class ProgramItem {

	public boolean isPlaying;

	private String name;
	private String time;

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
