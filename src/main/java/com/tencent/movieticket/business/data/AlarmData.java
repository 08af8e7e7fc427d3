/*
 * Holds a list of AlarmInfo entries. Each of its four BaseBean overrides returns null, so data
 * reaches it only through the public alarmInfos field.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONObject;

public class AlarmData extends BaseBean<AlarmData>
{
	/**
	 * Null until assigned, since no code here creates the list.
	 */
	public ArrayList<AlarmInfo> alarmInfos;

	@Override
	public JSONObject toJSON()
	{
		return null;
	}

	@Override
	public AlarmData parseJSON(JSONObject json)
	{
		return null;
	}

	@Override
	public AlarmData cursorToBean(Cursor cursor)
	{
		return null;
	}

	@Override
	public ContentValues beanToValues()
	{
		return null;
	}
}
