/*
 * Adds and removes live-activity reminders as events in the system calendar provider.
 * addLiveAlarmEvent gets a calendar id through findOrCreateCalendarId, which takes the first
 * existing calendar or creates a local one and queries again. It then inserts an event and an
 * alert reminder and stores the info as JSON in UIConfigManager under its activity id, the same
 * key the live-alarm methods of AlarmUtils use. removeLiveAlarmEvent reads that JSON back, deletes
 * events by matching title and clears the key when a delete goes through.
 */
package com.tencent.movieticket.utils.system;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.movieticket.business.data.manager.LiveAlarmInfo;
import com.tencent.movieticket.utils.UIConfigManager;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarUtil {
	/**
	 * These are raw provider URIs; eventsUri and remindersUri address the tables behind
	 * CalendarContract's Events and Reminders.
	 */
	private static String calendarsUri = "content://com.android.calendar/calendars";
	private static String eventsUri = "content://com.android.calendar/events";
	private static String remindersUri = "content://com.android.calendar/reminders";

	/**
	 * Returns the _id of the first calendar row the provider lists, or -1 when the query returns
	 * null or no rows.
	 */
	public static int queryCalendarId(Context context) {
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(Uri.parse(calendarsUri), null, null,
				null, null);
		int calendarId = -1;
		if (cursor == null) {
			if (cursor != null) {
				cursor.close();
			}
			return calendarId;
		}

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex("_id");
				calendarId = cursor.getInt(columnIndex);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return calendarId;
	}

	public static boolean addLiveAlarmEvent(Context context, LiveAlarmInfo info) {
		boolean isSuccess = false;
		int calendarId = findOrCreateCalendarId(context);
		// A negative id means no calendar could be found or created; the method then returns false
		// without writing anything.
		if (calendarId >= 0) {
			ContentValues event = new ContentValues();
			event.put("title", info.notificationTitle);
			event.put("description", info.url);
			event.put("calendar_id", calendarId);
			java.util.Calendar calendar = java.util.Calendar.getInstance();

			// Start and end are both the activity's start time, so the event has no length, and
			// the zero-minute reminder fires at that moment.
			calendar.setTimeInMillis(info.startTime);

			Date d = calendar.getTime();
			Long start = d.getTime();
			event.put(Events.DTSTART, start);
			event.put(Events.DTEND, start);
			event.put(Events.HAS_ALARM, 1);// 设置有闹钟提醒
			event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID()); // Required Important 要提醒必须有这个字段

			// 插入事件
			Uri newEvent = context.getContentResolver().insert(
					CalendarContract.Events.CONTENT_URI, event);
			if (newEvent != null) {
				// 添加事件提醒
				ContentValues values = new ContentValues();
				values.put("minutes", 0);// prior minutes，开始前多少分钟提醒
				// The new event's id is the last path segment of the URI that the insert returned.
				values.put("event_id", newEvent.getLastPathSegment());
				values.put("method", Reminders.METHOD_ALERT);// 提醒方式
				Uri result = context.getContentResolver().insert(
						Uri.parse(remindersUri), values);
				// The info is stored only after both inserts succeed; if the reminder insert
				// fails, the event stays in the calendar and false is returned.
				if (result != null) {
					Gson gson = new Gson();
					String json = gson.toJson(info);

					
					// 在提醒成功后将提醒信息保存

					UIConfigManager.getInstance().setString(info.activityId,
							json);

					isSuccess = true;
				}
			}

		}

		return isSuccess;
	}

	public static boolean removeLiveAlarmEvent(Context context, String activityId) {

		Gson gson = new Gson();
		String json = UIConfigManager
				.getInstance().getString(activityId, "");
		if (!TextUtils.isEmpty(json)) {
			LiveAlarmInfo info = gson.fromJson(json, LiveAlarmInfo.class);
			if (info != null) {

				String title = info.notificationTitle;

				// Queries every event in the provider, not just this app's calendar, and deletes
				// each event whose title equals the stored notification title.
				Cursor cursor = context.getContentResolver().query(
						Uri.parse(eventsUri), null, null, null, null);

				boolean isSuccess = false;

				try {
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						// 循环遍历
						while (!cursor.isAfterLast()) {
							String eventTitle = cursor.getString(cursor
									.getColumnIndex("title"));
							if (!TextUtils.isEmpty(title)
									&& title.equals(eventTitle)) {
								// 执行删除
								int id = cursor.getInt(cursor
										.getColumnIndex("_id"));
								Uri deleteUri = ContentUris.withAppendedId(
										Uri.parse(eventsUri), id);
								int rows = context.getContentResolver().delete(
										deleteUri, null, null);

								// Each delete that passes this check marks success and blanks the
								// stored entry for activityId.
								if (rows != -1) {
									isSuccess = true;
									
									UIConfigManager.getInstance().setString(activityId, "");
								}
							}
							cursor.moveToNext();
						}

					}
				} catch (Exception e) {

					e.printStackTrace();
					// Any exception while scanning or deleting reports false, even if some events
					// were already deleted.
					isSuccess = false;
				} finally {
					if (cursor != null)
						cursor.close();
				}

				return isSuccess;
			}
		}

		// When nothing is stored for this id, or the JSON parses to null, the method returns false
		// without touching the calendar.
		return false;
	}

	/**
	 * 创建日历账户
	 */
	private static long createLocalCalendar(Context context) {

		TimeZone timeZone = TimeZone.getDefault();

		ContentValues value = new ContentValues();
		value.put(CalendarContract.Calendars.NAME, calendarName);

		value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
		value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
		value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
				calendarDisplayName);
		value.put(CalendarContract.Calendars.VISIBLE, 1);
		value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
		value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
				CalendarContract.Calendars.CAL_ACCESS_OWNER);
		value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
		value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE,
				timeZone.getID());
		value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
		value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

		Uri calendarUri = Uri.parse(calendarsUri);
		calendarUri = calendarUri
				.buildUpon()
				.appendQueryParameter(
						CalendarContract.CALLER_IS_SYNCADAPTER,
						"true")
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME,
						accountName)
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE,
						accountType).build();

		Uri result = context.getContentResolver().insert(calendarUri, value);
		long id = result == null ? -1 : ContentUris.parseId(result);

		return id;
	}

	/**
	 * These values identify the local calendar account; accountName also serves as the owner
	 * account and has to match the query parameters in createLocalCalendar.
	 */
	private static String calendarName = "yupiao";
	private static String accountName = "test@gmail.com";
	private static String accountType = CalendarContract.ACCOUNT_TYPE_LOCAL;
	private static String calendarDisplayName = "yupiao";

	/**
	 * After creating a calendar it queries again instead of using the returned long id, so the
	 * result is whichever calendar the provider lists first.
	 */
	private static int findOrCreateCalendarId(Context context) {

		int id = queryCalendarId(context);
		if (id < 0) {
			long insertRet = createLocalCalendar(context);
			if (insertRet >= 0) {
				id = queryCalendarId(context);
			} else {
				id = -1;
			}
		}

		return id;
	}
}
