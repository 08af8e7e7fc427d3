/*
 * Plain holder for a loading string and a list of icon and click string pairs.
 */
package com.tencent.movieticket.business.data;

import java.util.ArrayList;

public class TabIcon {
	public String loading;
	public ArrayList<Icon> icon;
	public static class Icon {
		public String icon;
		public String click;

	}
}
