/*
 * Holds customization choices for a movie: icon and gif lists, a list of selectable options, and
 * the selected value.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class CustomizationData implements UnProguardable {
	public List<String> icon;
	public List<String> gif;
	public String MovieId;// 影片ID
	public List<SelectObj> SelectObj;
	public String selected;

	/**
	 * One selectable option with a description and an audio value.
	 */
	public static class SelectObj {
		public String desc;
		public String audio;

		@Override
		public String toString() {
			// The string form is the audio value alone, so it is null when audio is unset.
			return audio;
		}
	}
}
