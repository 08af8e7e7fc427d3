/*
 * Response whose BonusListData holds a total bonus count and a list of Bonus items.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.Bonus;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.List;

public class BonusListResponse extends BaseHttpResponse {
	public BonusListData data;
	
	public static class BonusListData {

		public int iBonusTotalCount;
		public List<Bonus> bonus_list;

	}
}
