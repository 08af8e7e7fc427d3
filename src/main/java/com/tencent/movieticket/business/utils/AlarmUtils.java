/*
 * Schedules show, movie and comment reminders with the system AlarmManager and keeps a JSON list
 * of them in private shared preferences so they can be found and cancelled later. Each add method
 * computes a trigger time from a time string, appends the entry to the stored list, which assigns
 * its request code, then schedules a broadcast to AlarmReceiver built with that code. Cancelling
 * first loads the list into the alarmData field and removes the matching entry, writes that field
 * back, then rebuilds an equal PendingIntent to cancel the system alarm. Trigger times are read as
 * wall-clock time in the Asia/Shanghai zone.
 */
package com.tencent.movieticket.business.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.business.data.AlarmData;
import com.tencent.movieticket.business.data.AlarmInfo;
import com.tencent.movieticket.business.receiver.AlarmReceiver;
import com.tencent.movieticket.utils.Logger;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AlarmUtils {

	/**
	 * Created on the first getInstance call and then kept for the rest of the process.
	 */
	private static AlarmUtils instance;
	/**
	 * The context from the first getInstance call, used for the preferences, the alarm service and
	 * every PendingIntent.
	 */
	private Context context;
	private AlarmManager alarmManager;
	private SharedPreferences preferences;
	private Gson gson;
	/**
	 * Holds the list parsed by the last takeAlarmInfo call, minus the removed entry. saveAlarmData
	 * writes exactly this object, so it must follow a takeAlarmInfo call that loaded it.
	 */
	private AlarmData alarmData;

	private AlarmUtils(Context context) {
		this.context = context;
		this.preferences = this.context.getApplicationContext().getSharedPreferences("wx_alarm_cache_file_name",
				Context.MODE_PRIVATE);
		gson = new Gson();
		alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Not synchronized, and once the instance exists the context given to later calls is ignored.
	 */
	public static AlarmUtils getInstance(Context context) {
		if (instance == null) {
			instance = new AlarmUtils(context);
		}
		return instance;
	}
	
	/**
	 * condition 1 is a movie alarm keyed "movie_" plus the id, and 2 is a show alarm keyed "show_"
	 * plus the id. Each is added only while its switch in AppPreference is on. Any other
	 * condition, or a switch that is off, leaves days null, so nothing is stored or scheduled.
	 * time must be a yyyyMMdd string for calcAlarmTime.
	 */
	public void addAlarm(String movieId, String keyName, String movieName, String time, int condition) {
		int days[] = null;
		String newMovieId = "";
		if (condition == 1){
			if (AppPreference.getInstance().isMovieAlarmOn()) {
				days = AppPreference.getInstance().getMovieAlarmSetting();
			}
			newMovieId = "movie_" + movieId;
		}
		else if (condition == 2){
			if (AppPreference.getInstance().isShowAlarmOn()) {
				days = AppPreference.getInstance().getShowAlarmSetting();
			}
			newMovieId = "show_" + movieId;
		}

		// days holds the days before, the hour and the minute of the alarm
		if (days != null) {
			AlarmInfo alarmInfo = new AlarmInfo();
			alarmInfo.movieId = newMovieId;
			alarmInfo.keyName = keyName;
			alarmInfo.movieName = movieName;
			alarmInfo.time = time;
			alarmInfo.type = condition;
			alarmInfo.days = days[0];
			// Example: days = {1, 20, 0} with a show on the 10th gives a trigger at 20:00 on the
			// 9th, Shanghai time.
			alarmInfo.alarmTime = calcAlarmTime(time, alarmInfo.days, days[1], days[2]);

			// Storing comes first because addAlarmInfo assigns the request code that scheduleAlarm
			// uses for the PendingIntent.
			addAlarmInfo(alarmInfo);
			scheduleAlarm(alarmInfo);
		
		}
	}

	/**
	 * The id is stored without a prefix, which is the key cancelAlarmByIdAndType looks up for any
	 * type other than 2. time must be "yyyy-MM-dd HH:mm"; type 0 triggers one hour before it and
	 * any other type two hours before.
	 */
	public void addMovieAlarm(String movieId, String movieName, String time, int type) {
		AlarmInfo alarmInfo = new AlarmInfo();
		alarmInfo.movieId = movieId;
		alarmInfo.movieName = movieName;
		alarmInfo.time = time;
		alarmInfo.alarmTime = calcPreTime(time, type);
		addAlarmInfo(alarmInfo);
		scheduleOpenAlarm(alarmInfo, type);
	}

	/**
	 * Stored under "comment_" plus the order id, which matches the prefix that
	 * cancelAlarmByIdAndType adds for type 2. type is the minute offset passed to calcCommentTime,
	 * while alarmType is the value put into the broadcast.
	 */
	public void addCommentAlarm(String orderId, String movieName, String time, int type, String posterUrl, String imageUrl,
			int alarmType) {
		AlarmInfo alarmInfo = new AlarmInfo();
		alarmInfo.movieId = "comment_" + orderId;
		alarmInfo.keyName = orderId;
		alarmInfo.movieName = movieName;
		alarmInfo.time = time;
		alarmInfo.alarmTime = calcCommentTime(time, type);
		addAlarmInfo(alarmInfo);
		scheduleCommentAlarm(alarmInfo, posterUrl, imageUrl, alarmType);
	}

	/**
	 * Removes the stored entry with exactly this key and rewrites the list; the key must already
	 * carry the prefix used when the entry was added.
	 */
	public void cancelAlarm(String movieId) {
		AlarmInfo alarmInfo = takeAlarmInfo(movieId);
		if (alarmInfo != null) {
			saveAlarmData(alarmInfo.movieId);
		}
	}
	
	/**
	 * alarmType 1 and 2 map to the "movie_" and "show_" prefixes used by addAlarm; any other value
	 * looks up the bare id.
	 */
	public void cancelAlarmByType(String orderId, int alarmType) {
		
		String prefix = "";
		
		if (1 == alarmType){
			prefix = "movie_";
		}
		else if (2 == alarmType){
			prefix = "show_";
		}
		
		AlarmInfo alarmInfo = takeAlarmInfo(prefix + orderId);
		
		
		if (alarmInfo != null) {
			saveAlarmData(alarmInfo.movieId);
			// The rebuilt PendingIntent has the same action, receiver and stored request code as
			// the scheduled one, which is what lets AlarmManager.cancel match it. It is null when
			// no user is logged in, and then only the stored entry is removed.
			PendingIntent operation = buildIntent(alarmInfo);
			if (operation != null) {
				alarmManager.cancel(operation);
			}
			Logger.logDebug("AlarmUtils", "cancel alarm " + alarmInfo.movieName);
		}
	}

	/**
	 * type 2 means a comment alarm stored under "comment_" plus the id; any other type means an
	 * open alarm added by addMovieAlarm under the bare id.
	 */
	public void cancelAlarmByIdAndType(String orderId, int type) {
		if (type == 2) {
			orderId = "comment_" + orderId;
		}
		AlarmInfo alarmInfo = takeAlarmInfo(orderId);
		if (alarmInfo != null) {
			saveAlarmData(alarmInfo.movieId);
			PendingIntent operation = (type == 2) ? buildCommentIntent(alarmInfo, null, null, type)
					: buildOpenIntent(alarmInfo, type);
			if (operation != null) {
				alarmManager.cancel(operation);
			}
			Logger.logDebug("AlarmUtils", "cancel alarm " + alarmInfo.movieName);
		}
	}

	/**
	 * Parses a yyyyMMdd date, moves it back by the given number of days and rebuilds that day at
	 * alarmHour:alarmMinute:00 in the Asia/Shanghai zone. Returns 0 when the date cannot be
	 * parsed.
	 */
	private long calcAlarmTime(String dateTime, int days, int alarmHour, int alarmMinute) {
		long calcTime = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date date = sdf.parse(dateTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.DATE, -days);
			int dateN = calendar.get(Calendar.DATE);
			// Copying the fields into a Shanghai calendar makes the hour and minute mean Shanghai
			// wall-clock time, whatever the device's zone is.
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			calendar1.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
			calendar1.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
			calendar1.set(Calendar.DATE, dateN);
			calendar1.set(Calendar.HOUR_OF_DAY, alarmHour);
			calendar1.set(Calendar.MINUTE, alarmMinute);
			calendar1.set(Calendar.SECOND, 0);

			return calendar1.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calcTime;
	}

	/**
	 * Example: 19:30 with type 0 gives 18:30, and with type 1 gives 17:30. Calendar.add rolls back
	 * across midnight into the previous day. Returns 0 when parsing fails.
	 */
	private long calcPreTime(String dateTime, int type) {
		long calcTime = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = sdf.parse(dateTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.HOUR_OF_DAY, (type == 0) ? -1 : -2);
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			calendar1.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
			calendar1.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
			calendar1.set(Calendar.DATE, calendar.get(Calendar.DATE));
			calendar1.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
			calendar1.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
			calendar1.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
			return calendar1.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calcTime;
	}

	/**
	 * Adds type + 20 minutes to the given time, so 19:30 with type 100 gives 21:30. Returns 0 when
	 * parsing fails.
	 */
	private long calcCommentTime(String dateTime, int type) {
		long calcTime = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = sdf.parse(dateTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.setLenient(true);
			calendar.add(Calendar.MINUTE, type + 20);
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			calendar1.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
			calendar1.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
			calendar1.set(Calendar.DATE, calendar.get(Calendar.DATE));
			calendar1.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
			calendar1.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
			calendar1.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
			return calendar1.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calcTime;
	}

	/**
	 * Formats in the device's default zone, and here it is used only for log output.
	 */
	public static String formatTime(long alarmTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		Date date = new Date(alarmTime);
		return sdf.format(date);
	}

	private void scheduleAlarm(AlarmInfo alarmInfo) {
		PendingIntent operation = buildIntent(alarmInfo);
		// RTC_WAKEUP takes alarmTime as milliseconds since the epoch, which is the form the calc
		// methods return.
		alarmManager.set(AlarmManager.RTC_WAKEUP, alarmInfo.alarmTime, operation); // 唤醒模式
		logSet(alarmInfo);
	}

	private void scheduleOpenAlarm(AlarmInfo alarmInfo, int type) {
		PendingIntent operation = buildOpenIntent(alarmInfo, type);
		alarmManager.set(AlarmManager.RTC_WAKEUP, alarmInfo.alarmTime, operation);
		logSet(alarmInfo);
	}

	private void scheduleCommentAlarm(AlarmInfo alarmInfo, String posterUrl, String imageUrl, int type) {
		PendingIntent operation = buildCommentIntent(alarmInfo, posterUrl, imageUrl, type);
		alarmManager.set(AlarmManager.RTC_WAKEUP, alarmInfo.alarmTime, operation);
		logSet(alarmInfo);
	}

	private void logSet(AlarmInfo alarmInfo) {
		String alarmTime = formatTime(alarmInfo.alarmTime);
		Logger.logDebug("AlarmUtils", "set alram complete " + alarmInfo.movieId + ":" + alarmInfo.movieName + ":" + alarmTime);
	}

	/**
	 * Returns null when no user is logged in. FLAG_CANCEL_CURRENT replaces any earlier
	 * PendingIntent with the same request code, so the extras set here are the ones delivered.
	 */
	private PendingIntent buildIntent(AlarmInfo alarmInfo) {
		WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
		if (userInfo == null) {
			return null;
		}
		Intent intent = new Intent(this.context.getApplicationContext(), AlarmReceiver.class);
		intent.setAction("com.tencent.movieticket.WY_ALARM_ACTION");
		intent.putExtra("uid", userInfo.getUID());
		intent.putExtra("movieId", alarmInfo.movieId);
		intent.putExtra("keyName", alarmInfo.keyName);
		intent.putExtra("movieName", alarmInfo.movieName);
		intent.putExtra("days", alarmInfo.days);
		intent.putExtra("type", alarmInfo.type);
		return PendingIntent.getBroadcast(this.context.getApplicationContext(), alarmInfo.requestCode, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	/**
	 * The stored key is sent out as the orderId extra.
	 */
	private PendingIntent buildOpenIntent(AlarmInfo alarmInfo, int type) {
		WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
		if (userInfo == null) {
			return null;
		}
		Intent intent = new Intent(this.context.getApplicationContext(), AlarmReceiver.class);
		intent.setAction("com.tencent.movieticket.WY_OPEN_ALARM_ACTION");
		intent.putExtra("uid", userInfo.getUID());
		intent.putExtra("orderId", alarmInfo.movieId);
		intent.putExtra("movieName", alarmInfo.movieName);
		// Keeps only the part after the space, so "yyyy-MM-dd HH:mm" yields "HH:mm"; a time string
		// with no space throws here.
		intent.putExtra("time", alarmInfo.time.split(" ")[1]);
		intent.putExtra("type", type);
		return PendingIntent.getBroadcast(this.context.getApplicationContext(), alarmInfo.requestCode, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	/**
	 * Cancelling passes null for both URLs, because extras do not take part in matching a
	 * PendingIntent.
	 */
	private PendingIntent buildCommentIntent(AlarmInfo alarmInfo, String postUrl, String imageUrl, int type) {
		WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
		if (userInfo == null) {
			return null;
		}
		Intent intent = new Intent(this.context.getApplicationContext(), AlarmReceiver.class);
		intent.setAction("com.tencent.movieticket.WY_COMMENT_ALARM_ACTION");
		intent.putExtra("uid", userInfo.getUID());
		intent.putExtra("movieId", alarmInfo.movieId);
		intent.putExtra("keyName", alarmInfo.keyName);
		intent.putExtra("movieName", alarmInfo.movieName);
		intent.putExtra("type", type);
		intent.putExtra("posterUrl", postUrl);
		intent.putExtra("imageUrl", imageUrl);
		intent.putExtra("showDate", alarmInfo.time);
		return PendingIntent.getBroadcast(this.context.getApplicationContext(), alarmInfo.requestCode, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}
	
	
	
	/**
	 * Parses the stored JSON into alarmData, removes the first entry whose movieId equals the key
	 * and returns that entry. Returns null when the store is empty, nothing matches or parsing
	 * fails. When nothing matches, alarmData still holds the full parsed list.
	 */
	private AlarmInfo takeAlarmInfo(String movieId) {
		AlarmInfo alarmInfo = null;
		String alarmJson = preferences.getString("wy_alarm_data1", "");
		try {
			if (!TextUtils.isEmpty(alarmJson)) {
				alarmData = gson.fromJson(alarmJson, AlarmData.class);
				if ((alarmData != null) && (alarmData.alarmInfos != null) && (alarmData.alarmInfos.size() > 0)) {
					int count = alarmData.alarmInfos.size();
					for (int i = 0; i < count; i++) {
						alarmInfo = alarmData.alarmInfos.get(i);
						if (alarmInfo.movieId.equals(movieId)) {
							// remove it from the cached list
							try {
								alarmData.alarmInfos.remove(alarmInfo);
							} catch (Exception e) {
								Logger.logDebug("AlarmUtils", "getAlarmInfo exception!!");
							}
							return alarmInfo;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.logDebug("AlarmUtils", "getAlarmInfo exception!!");
		}
		return null;
	}

	/**
	 * Appends the entry to the stored list and gives it a request code one above the previous last
	 * entry's, or 1 when it is the only entry; a last code of 5 makes the new code 6. The code is
	 * set after the add, but the list holds the same object, so the saved JSON includes it.
	 * Returns whether the commit succeeded.
	 */
	private boolean addAlarmInfo(AlarmInfo alarmInfo) {
		String alarmJson = preferences.getString("wy_alarm_data1", "");
		AlarmData data;
		if (TextUtils.isEmpty(alarmJson)) {
			data = new AlarmData();
			ArrayList<AlarmInfo> alarmInfos = new ArrayList<AlarmInfo>();
			alarmInfos.add(alarmInfo);
			data.alarmInfos = alarmInfos;
		} else {
			data = gson.fromJson(alarmJson, AlarmData.class);
			data.alarmInfos.add(alarmInfo);
		}
		int count = data.alarmInfos.size();
		if (count > 1) {
			alarmInfo.requestCode = data.alarmInfos.get(count - 2).requestCode + 1;
		} else {
			alarmInfo.requestCode = count;
		}
		String alarmInfosJson = gson.toJson(data);
		Logger.logDebug("AlarmUtils", "save alram complete");
		return preferences.edit().putString("wy_alarm_data1", alarmInfosJson).commit();
	}

	/**
	 * Serializes alarmData as takeAlarmInfo left it and commits it synchronously.
	 */
	private boolean saveAlarmData(String movieId) {
		String alarmInfosJson = gson.toJson(alarmData);
		Logger.logDebug("AlarmUtils", "remove alram complete");
		return preferences.edit().putString("wy_alarm_data1", alarmInfosJson).commit();
	}
}
