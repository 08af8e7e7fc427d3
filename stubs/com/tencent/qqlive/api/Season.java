// Stand-in for the qqlive video catalog SDK's Season (not served; not in the tree).
package com.tencent.qqlive.api;

public class Season {

	public static class SeasonItem {

		private String coverid;
		private String sectitle;
		private String date;
		private String firstVid;
		private String snapurl;

		public void setCoverid(String coverid) {
			this.coverid = coverid;
		}

		public void setSectitle(String sectitle) {
			this.sectitle = sectitle;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setFirstVid(String firstVid) {
			this.firstVid = firstVid;
		}

		public void setSnapurl(String snapurl) {
			this.snapurl = snapurl;
		}
	}

	private String month;

	public void setMonth(String month) {
		this.month = month;
	}
}
