// Stand-in for the qqlive video catalog SDK's RecommendList (not served; not in the tree).
package com.tencent.qqlive.api;

import java.util.ArrayList;

public class RecommendList {

	private ArrayList<VideoGroup> groups = new ArrayList<VideoGroup>();

	public void addRecommendGroup(VideoGroup group) {
		groups.add(group);
	}
}
