/*
 * Carries a video's tt, screenshot and vid strings. All four BaseBean conversions return null, so
 * the JSON, cursor and ContentValues mappings produce no data.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class Videos extends BaseBean<Videos> {
	
	public String tt;
	public String screenshot;
	public String vid;
	

	@Override
	public Videos parseJSON(JSONObject json) {
		return null;
	}

	@Override
	public Videos cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}
	
}
