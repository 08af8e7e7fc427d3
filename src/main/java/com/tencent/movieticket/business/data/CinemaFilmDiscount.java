/*
 * Holds one date with its list of discount entries. Each of its four BaseBean overrides returns
 * null, so both fields are set directly.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import org.json.JSONObject;

public class CinemaFilmDiscount extends BaseBean<CinemaFilmDiscount> {
	public String date;
	/**
	 * Null until assigned, since nothing here creates the list.
	 */
	public List<CinemaFilmDiscountInfo> info;
	
	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public CinemaFilmDiscount parseJSON(JSONObject resp) {
		return null;
	}

	@Override
	public CinemaFilmDiscount cursorToBean(Cursor c) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}
}
