/*
 * Holds box-office figures and ranks for one film as strings. The rank getters replace a null or
 * empty value with the "--" placeholder, while the other getters return their fields unchanged.
 */
package com.tencent.movieticket.business.data;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.text.DecimalFormat;

public class BoxOfficeFilm implements UnProguardable, Serializable {
	public String movieName; // 影片名称
	public String movieId; // 影片id
	public String movieNameEnglish; // 影片英文名称
	public String today; // 今日票房
	public String yesterday; // 昨日票房
	public String total; // 累计票房
	public String advanceTotal; // 点映票房
	public String yesterdayRank; // 昨日票房排名
	public String todayRank; // 今日票房排名
	public String firstDay; // 首日
	public String firstWeek; // 首周
	public boolean startShow; // 是否上映中
	public boolean endShow; // 是否已下架
	/**
	 * Placeholder text returned when a value is null or empty.
	 */
	private static final String DEFAULT_TEXT = "--";

	/**
	 * Formats a figure in units of 万. A non-numeric string gets "万" appended, values of 10000 or
	 * more are divided by 10000 and shown with two decimals plus "亿", and smaller values get "万"
	 * appended; for example "12345" gives "1.23亿" and "500" gives "500万". Null or empty input
	 * returns "--".
	 */
	private String formatterBoxOffice(final String data) {
		String ret = DEFAULT_TEXT;
		if (!TextUtils.isEmpty(data)) {
			double total = 0;
			try {
				total = Double.valueOf(data);
			} catch (NumberFormatException e) {
				return data + "万";
			}
			if (total >= 10000) {
				DecimalFormat format = new DecimalFormat("###.00");
				ret = format.format(total / 10000) + "亿";
			} else {
				ret = data + "万";
			}
		}
		return ret;
	}

	public String getAdvanceTotal() {
		return advanceTotal;
	}

	public String getFirstDay() {
		return firstDay;
	}

	public String getFirstWeek() {
		return firstWeek;
	}

	public String getToday() {
		return today;
	}

	public String getTodayRank() {
		// TextUtils.isEmpty is true for both null and "", so either one gives "--".
		return TextUtils.isEmpty(todayRank) ? DEFAULT_TEXT : todayRank;
	}

	public String getTotal() {
		return total;
	}

	public String getYesterday() {
		return yesterday;
	}

	public String getYesterdayRank() {
		return TextUtils.isEmpty(yesterdayRank) ? DEFAULT_TEXT : yesterdayRank;
	}

}
