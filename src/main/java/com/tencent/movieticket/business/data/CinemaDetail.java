/*
 * Holds one cinema's detail values and share-link templates. The %cinema_id% and %city_id%
 * placeholders in a template are filled by getShareUrl. Each of its four BaseBean overrides
 * returns null, so the data lives only in the public fields.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class CinemaDetail extends BaseBean<CinemaDetail> {

	public String id;
	public String announcement;
	public String get_ticket_type;
	public String like;
	public String sale;
	public String addr;
	public String area_name;
	public String name;
	public String lowest_price_seat;
	public String lowest_price_for_app;
	public String imax;
	public double latitude;
	public double longitude;
	public String tele;
	public String area;
	public String route;
	public int stop_time;
	/** 是否收藏 */
	public int favourite;
	public CinemaDetailInfo cinema_detail;
	public int[] sort_feature;
	/**
	 * These statics are not final, so any code can reassign them, and the change is seen by every
	 * caller.
	 */
	public static String KEY = "cinemadetail";
	/**
	 * %cinema_id% and %city_id% are the placeholders that getShareUrl replaces.
	 */
	public static String SHARE_FOR_QQ = "http://mqq.ticketing.example/cinema_detail.html?city_id=%city_id%&cinema_id=%cinema_id%";
	/**
	 * This template has only %cinema_id%, so the city id passed to getShareUrl has no effect on
	 * it.
	 */
	public static String SHARE_FOR_WEIBO = "http://m.ticketing.example/#/cinemas/%cinema_id%";
	public static String SHARE_FOR_WEIXIN = "http://wx.ticketing.example/cinema_detail.html?cinema_id=%cinema_id%&city_id=%city_id%";
	public String share_url;

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public CinemaDetail parseJSON(JSONObject resp) {
		return null;
	}

	@Override
	public CinemaDetail cursorToBean(Cursor c) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

	/**
	 * Replaces every occurrence of each placeholder. String.replace throws NullPointerException on
	 * a null replacement, so both id and mCityId must be non-null, even for a template such as
	 * SHARE_FOR_WEIBO that lacks %city_id%.
	 */
	public String getShareUrl(String mUrl, String mCityId) {
		return mUrl.replace("%cinema_id%", id).replace("%city_id%", mCityId);
	}

}
