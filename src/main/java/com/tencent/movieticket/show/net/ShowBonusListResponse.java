/*
 * data holds one page of entries in bonusList, with totalCount as a separate number apart from
 * that list.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowBonusInfo;

import java.util.List;

public class ShowBonusListResponse extends BaseHttpResponse {
	public ShowBonusData data;

	public static class ShowBonusData{
		public List<ShowBonusInfo> bonusList;
		public int totalCount;
	}
}
