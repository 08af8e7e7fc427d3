/*
 * Holds one alarm's fields as public values. Each of its four BaseBean overrides returns null, so
 * callers set and read the fields directly.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class AlarmInfo extends BaseBean<AlarmInfo>
{
	public String movieId;
	public String movieName;
	public String keyName;
	public int type;
	public String time;
	public int days;
	public int requestCode;
	/**
	 * A long value, unlike time, which is kept as a String.
	 */
	public long alarmTime;

	@Override
	public JSONObject toJSON()
	{
		return null;
	}

	@Override
	public AlarmInfo parseJSON(JSONObject json)
	{
		return null;
	}

	@Override
	public AlarmInfo cursorToBean(Cursor cursor)
	{
		return null;
	}

	@Override
	public ContentValues beanToValues()
	{
		return null;
	}

}
