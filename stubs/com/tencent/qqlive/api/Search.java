// Stand-in for the qqlive video catalog SDK's Search (not served; not in the tree).
package com.tencent.qqlive.api;

import java.util.ArrayList;

public class Search {

	public static class SearchRequest {

		private int pageNumber;
		private int pageSize;

		public int getPageNumber() {
			return pageNumber;
		}

		public int getPageSize() {
			return pageSize;
		}
	}

	public static class SearchResponse {

		private int returnNum;
		private int totoalNum;
		private ArrayList<VideoItem> items;

		public void setReturnNum(int returnNum) {
			this.returnNum = returnNum;
		}

		public void setTotoalNum(int totoalNum) {
			this.totoalNum = totoalNum;
		}

		public void setItems(ArrayList<VideoItem> items) {
			this.items = items;
		}
	}
}
