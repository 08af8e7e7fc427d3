/*
 * Holds one discount entry as five string fields. Each of its four BaseBean overrides returns
 * null, so callers read and write the fields directly.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class CinemaFilmDiscountInfo extends BaseBean<CinemaFilmDiscountInfo> {
	public String discount_type;
	public String disId;
	public String disDes;
	public String disFlg;
	public String disDtl;

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public CinemaFilmDiscountInfo parseJSON(JSONObject resp) {
		return null;
	}

	@Override
	public CinemaFilmDiscountInfo cursorToBean(Cursor c) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}
}
