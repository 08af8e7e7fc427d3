/*
 * Schedules reminder broadcasts to AlarmReceiver through AlarmManager and keeps them as a JSON
 * list in a private preferences file so they can be cancelled later. Each schedule path builds an
 * AlarmInfo, computes its trigger time and appends it with saveAlarmInfo, which assigns the
 * requestCode. It then builds a PendingIntent, and the matching cancel path must rebuild it with
 * the same action and requestCode. Cancel paths call removeAlarmInfo, which loads the list into
 * mData and drops the entry, and then saveAlarmData writes mData back. Live-activity alarms are
 * kept in UIConfigManager under their activity id instead.
 */
package com.tencent.movieticket.utils.system;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.business.data.AlarmData;
import com.tencent.movieticket.business.data.AlarmInfo;
import com.tencent.movieticket.business.data.manager.LiveAlarmInfo;
import com.tencent.movieticket.business.receiver.AlarmReceiver;
import com.tencent.movieticket.utils.UIConfigManager;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Schedules and cancels reminder alarms, keeping their data in shared
 * preferences.
 */
public class AlarmUtils {

	/**
	 * The single instance shared by all callers, created on the first getInstance call.
	 */
	private static AlarmUtils instance;

	private SharedPreferences mPreferences;

	private Gson gson;

	private AlarmManager mAlarmManager;
	
	/**
	 * Set only by removeAlarmInfo, whose pruned list saveAlarmData then persists; saveAlarmInfo
	 * works on its own local copy and does not touch this field.
	 */
	private AlarmData mData;

	private AlarmUtils(Context context) {
		// All reminder records live in this one private file under the single key wy_alarm_data1.
		mPreferences = context.getSharedPreferences(
				"wx_alarm_cache_file_name", Context.MODE_PRIVATE);
		gson = new Gson();
		mAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Later calls reuse the first instance and ignore their context argument.
	 */
	public static AlarmUtils getInstance(Context context) {
		if (instance == null) {
			instance = new AlarmUtils(context);
		}
		return instance;
	}
	
	private long getTimeBeforeHalfHour(long time){
		// 30 minutes is 1,800,000 ms, so a sale at 10:00 gives an alarm at 09:30.
		return time - 30*60*1000;
	}

	public void scheduleSellReminder(String showItemId, String onlineId,
			String itemName, long sellTime) {
		AlarmInfo alarm = new AlarmInfo();
		
		alarm.movieId = showItemId;
		alarm.keyName = onlineId;
		alarm.movieName = itemName;
		
		alarm.alarmTime = getTimeBeforeHalfHour(sellTime);
		
 		// Saving comes first because saveAlarmInfo assigns alarm.requestCode, which the
 		// PendingIntent and cancelAlarm rely on to identify this alarm.
 		saveAlarmInfo(alarm);
		scheduleShowSellAlarm(alarm);
	}

	private void scheduleShowSellAlarm(AlarmInfo alarm) {
		Context context = AppCore.getAppContext();
		Intent intent = new Intent(context, AlarmReceiver.class);
		// cancelAlarm(String) rebuilds this same action, component and requestCode; AlarmManager
		// matches on those and ignores the extras.
		intent.setAction("com.tencent.movieticket.WY_SHOW_ITEM_SELL_ACTION");
		intent.putExtra("onlineId", alarm.keyName);
		intent.putExtra("itemName", alarm.movieName);
		
		// FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent, so the new extras take
		// effect.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				AppCore.getAppContext(), alarm.requestCode, intent, 
				PendingIntent.FLAG_CANCEL_CURRENT);
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, alarm.alarmTime,
				pendingIntent);
	}
	
	private boolean saveAlarmInfo(AlarmInfo alarm) {
		// Reads the whole list, appends the new alarm and writes the list back in one commit.
		String json = mPreferences.getString(
				"wy_alarm_data1", "");
		// This local shadows the mData field, so the field keeps whatever removeAlarmInfo last
		// loaded.
		AlarmData mData;
		if (TextUtils.isEmpty(json)) {
			mData = new AlarmData();
			ArrayList<AlarmInfo> alarmInfos = new ArrayList<AlarmInfo>();
			alarmInfos.add(alarm);
			mData.alarmInfos = alarmInfos;
		} else {
			mData = gson.fromJson(json, AlarmData.class);
			mData.alarmInfos.add(alarm);
		}
		// The new requestCode is one more than that of the entry that was last before this append.
		// Example: if that entry had code 7, the new one gets 8. On an empty list size is 1 here,
		// so the code becomes 1.
		int size = mData.alarmInfos.size();
		if (size > 1) {
			alarm.requestCode = mData.alarmInfos.get(size - 2).requestCode + 1;
		} else {
			alarm.requestCode = size;
		}
		// The list holds the same AlarmInfo object, so the requestCode set above is part of the
		// JSON.
		json = gson.toJson(mData);
		// commit writes synchronously and returns whether the write succeeded.
		return mPreferences.edit()
				.putString("wy_alarm_data1", json).commit();
	}

	/**
	 * Schedules a comment reminder 20 minutes after the show has ended.
	 * 
	 * @param onlineId
	 * @param itemName
	 * @param showTime
	 */
	public void scheduleCommentReminder(String onlineId, String itemName,
			String showTime, int showLength, String posterUrl, String outShowId, int channelId) {

		AlarmInfo alarm = new AlarmInfo();
		// The comment_ prefix keeps this record apart from a start reminder under the same id;
		// cancelCommentAlarm adds the same prefix for type 2.
		alarm.movieId = "comment_" + onlineId;
		alarm.keyName = onlineId;
		alarm.movieName = itemName;
		alarm.time = showTime;
		alarm.alarmTime = computeCommentTime(showTime, showLength);

		saveAlarmInfo(alarm);

		scheduleCommentAlarm(alarm, posterUrl, outShowId, channelId);
	}

	/**
	 * Returns the show time plus the show length and 20 more minutes.
	 * 
	 * @param time
	 * @param showLength
	 * @return
	 */
	private long computeCommentTime(String time, int showLength) {
		long timeInMillis = 0;
		try {
			// The string is parsed in the device's default zone and moved by 20 plus showLength
			// minutes. Its wall-clock fields are then copied into a calendar set to a fixed zone,
			// so the trigger is read as that zone's local time. Example: a show at 19:30 lasting
			// 120 minutes gives 21:50.
			SimpleDateFormat formator = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			Date date = formator.parse(time);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.setLenient(true);
			cal.add(Calendar.MINUTE, 20 + showLength);

			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeZone(TimeZone
					.getTimeZone("Asia/Shanghai"));
			mCalendar.set(Calendar.YEAR, cal.get(Calendar.YEAR));
			mCalendar.set(Calendar.MONTH, cal.get(Calendar.MONTH));
			mCalendar.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
			mCalendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
			mCalendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
			mCalendar.set(Calendar.SECOND, cal.get(Calendar.SECOND));

			timeInMillis = mCalendar.getTimeInMillis();
		} catch (ParseException e) {
			// A string that does not match the pattern leaves the result at 0.
			e.printStackTrace();
		}
		return timeInMillis;
	}

	private void scheduleCommentAlarm(AlarmInfo alarm, String posterUrl,
			String outShowId, int channelId) {
		// Null when no user is logged in, since the intent carries the user's uid.
		PendingIntent pendingIntent = buildCommentAlarmIntent(alarm, posterUrl,
				outShowId, channelId);
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, alarm.alarmTime,
				pendingIntent);
	}

	/**
	 * Schedules a reminder one hour (type 0) or two hours (other types)
	 * before the given time.
	 * 
	 * @param movieId
	 * @param movieName
	 * @param time
	 * @param type
	 */
	public void scheduleMovieAlarm(String movieId, String movieName,
			String time, int type) {

		AlarmInfo alarm = new AlarmInfo();
		alarm.movieId = movieId;
		alarm.movieName = movieName;
		alarm.time = time;

		alarm.alarmTime = computeAlarmTime(time, type);

		saveAlarmInfo(alarm);

		scheduleOpenAlarm(alarm, type);
	}

	/**
	 * Schedules a reminder a configured number of days before the date, for
	 * movies (type 1) or shows (type 2), when enabled in the UI config.
	 * 
	 * @param movieId
	 * @param movieName
	 * @param time
	 */
	public void scheduleTypedAlarm(String movieId, final String keyName, String movieName,
			String time, int type) {
		// Stays null when the type is neither 1 nor 2 or its reminder is disabled in the UI
		// config; then nothing is saved or scheduled.
		int[] typeInfo = null;
		String key = "";
		if (1 == type) {
			if (UIConfigManager.getInstance().isMovieWantEnabled()) {
				typeInfo = UIConfigManager.getInstance().getMovieWantInfo();
				key = "movie_";
			}
		} else if (2 == type) {
			if (UIConfigManager.getInstance().isShowWantEnabled()) {
				typeInfo = UIConfigManager.getInstance().getMovieShowInfo();
				key = "show_";
			}
		}

		if (typeInfo != null) {
			AlarmInfo alarm = new AlarmInfo();
			// The movie_ or show_ prefix is what cancelAlarmByType rebuilds to find this record.
			alarm.movieId = key + movieId;
			alarm.keyName = keyName;
			alarm.movieName = movieName;
			alarm.time = time;
			alarm.type = type;
			// typeInfo holds the number of days before, then the hour and the minute of day at
			// which to fire.
			alarm.days = typeInfo[0];
			alarm.alarmTime = computeDayOffsetMillis(time, alarm.days,
					typeInfo[1], typeInfo[2]);
			saveAlarmInfo(alarm);
			scheduleAlarmIntent(alarm);
		}

	}

	private void scheduleAlarmIntent(AlarmInfo alarm) {
		PendingIntent pendingIntent = buildAlarmIntent(alarm);
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, alarm.alarmTime,
				pendingIntent);
	}

	public void removeAlarm(String movieId) {
		// Deletes the stored record only; an alarm already set with AlarmManager stays set.
		AlarmInfo alarm = removeAlarmInfo(movieId);
		if (alarm != null) {
			saveAlarmData(alarm.movieId);
		}
	}

	public void cancelAlarm(String movieId) {
		// Cancels a sale reminder by rebuilding the intent exactly as scheduleShowSellAlarm built
		// it, with the stored requestCode.
		AlarmInfo alarm = removeAlarmInfo(movieId);
		if (alarm != null) {
			saveAlarmData(alarm.movieId);
			Context context = AppCore.getAppContext();
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.setAction("com.tencent.movieticket.WY_SHOW_ITEM_SELL_ACTION");
			intent.putExtra("onlineId", alarm.keyName);
			intent.putExtra("itemName", alarm.movieName);
			
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					alarm.requestCode, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			mAlarmManager.cancel(pendingIntent);
		}
	}

	/**
	 * Cancels a reminder set by scheduleTypedAlarm.
	 * 
	 * @param movieId
	 * @param type
	 */
	public void cancelAlarmByType(String movieId, int type) {
		// Any other type gives no prefix, so the raw id is looked up.
		String key = "";
		if (1 == type) {
			key = "movie_";
		} else if (2 == type) {
			key = "show_";
		}

		AlarmInfo alarm = removeAlarmInfo(key + movieId);
		if (alarm != null) {
			saveAlarmData(alarm.movieId);
			// Null when no user is logged in; the stored record has already been removed by then.
			PendingIntent pendingIntent = buildAlarmIntent(alarm);
			if (pendingIntent != null) {
				mAlarmManager.cancel(pendingIntent);
			}
		}
	}

	/**
	 * Cancels a reminder; with type 2 the id is looked up with the comment
	 * prefix.
	 * 
	 * @param movieId
	 * @param type
	 */
	public void cancelCommentAlarm(String movieId, int type) {
		// scheduleCommentReminder stored type 2 records under this prefix. Other types are looked
		// up under the raw id, as scheduleMovieAlarm stored them.
		if (2 == type) {
			movieId = "comment_" + movieId;
		}

		AlarmInfo alarm = removeAlarmInfo(movieId);
		if (alarm != null) {
			saveAlarmData(alarm.movieId);
			// Type 2 rebuilds the comment intent and other types rebuild the start-reminder
			// intent. The null poster and show ids do not matter, since extras are not compared
			// when cancelling.
			PendingIntent pendingIntent = (2 == type) ? buildCommentAlarmIntent(alarm, null, null, type)
					: buildOpenAlarmIntent(alarm, type);
			if (pendingIntent != null) {
				mAlarmManager.cancel(pendingIntent);
			}
		}
	}

	/**
	 * The start reminder of an order: one hour (type 0) or two hours before the show.
	 */
	public void setAlarm(String orderId, String movieName, String time, int type) {
		scheduleMovieAlarm(orderId, movieName, time, type);
	}

	/**
	 * The reminder to comment on a film once its show is over.
	 */
	public void setMovieAlarm(String movieId, String movieName, String showTime, int showLength,
			String posterUrl, String outShowId, int channelId) {
		scheduleCommentReminder(movieId, movieName, showTime, showLength, posterUrl, outShowId, channelId);
	}

	/**
	 * Cancels what setAlarm (type 0) or setMovieAlarm (type 2) set.
	 */
	public void cancelAlarm(String movieId, int type) {
		cancelCommentAlarm(movieId, type);
	}

	/**
	 * Once an item is bought its want-to-see reminder of that type (1 film, 2 show) is no longer
	 * needed, so it is dropped, as the film pay result does with cancelAlarmByType.
	 */
	public void addAlarm(String itemId, int type) {
		cancelAlarmByType(itemId, type);
	}

	private boolean saveAlarmData(String movieId) {
		// Persists the mData list as removeAlarmInfo left it, so it has to follow a
		// removeAlarmInfo call that found an entry.
		String json = gson.toJson(mData);
		return mPreferences.edit()
				.putString("wy_alarm_data1", json).commit();
	}

	/**
	 * Loads the stored list into mData and removes the first entry whose movieId equals the
	 * argument, returning that entry. The change stays in memory until saveAlarmData runs. Returns
	 * null when nothing is stored, when no entry matches or when parsing throws.
	 */
	private AlarmInfo removeAlarmInfo(String movieId) {
		String json = mPreferences.getString(
				"wy_alarm_data1", "");
		AlarmInfo alarmInfo = null;
		try {
			if (!TextUtils.isEmpty(json)) {
				mData = gson.fromJson(json, AlarmData.class);
				if (mData != null && mData.alarmInfos != null
						&& mData.alarmInfos.size() > 0) {
					int size = mData.alarmInfos.size();
					for (int i = 0; i < size; i++) {
						alarmInfo = mData.alarmInfos.get(i);
						if (alarmInfo.movieId.equals(movieId)) {
							try {
								mData.alarmInfos.remove(alarmInfo);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return alarmInfo;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the given time minus one hour for type 0, else minus two hours.
	 * 
	 * @param time
	 * @param type
	 * @return
	 */
	private long computeAlarmTime(String time, int type) {
		// Uses the same zone handling as computeCommentTime. Example: 20:00 with type 0 gives
		// 19:00, and with any other type it gives 18:00.
		long timeInMillis = 0;
		try {
			SimpleDateFormat formator = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			Date date = formator.parse(time);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.HOUR_OF_DAY, type == 0 ? -1 : -2);

			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeZone(TimeZone
					.getTimeZone("Asia/Shanghai"));
			mCalendar.set(Calendar.YEAR, cal.get(Calendar.YEAR));
			mCalendar.set(Calendar.MONTH, cal.get(Calendar.MONTH));
			mCalendar.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
			mCalendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
			mCalendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
			mCalendar.set(Calendar.SECOND, cal.get(Calendar.SECOND));

			timeInMillis = mCalendar.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeInMillis;
	}

	private long computeDayOffsetMillis(String time, int days, int hour,
			int minute) {
		long timeInMillis = 0;
		try {
			// Here time is a date with no clock part; the hour and minute arguments set the firing
			// time. Example: day 10 with days 2, hour 9 and minute 30 gives 09:30 on day 8 in the
			// fixed zone. Month and year come from the subtracted date, so day 1 minus 2 lands in
			// the previous month.
			SimpleDateFormat formator = new SimpleDateFormat("yyyyMMdd");
			Date date = formator.parse(time);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			cal.add(Calendar.DAY_OF_MONTH, -days);

			int targetday = cal.get(Calendar.DAY_OF_MONTH);

			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeZone(TimeZone
					.getTimeZone("Asia/Shanghai"));
			mCalendar.set(Calendar.YEAR, cal.get(Calendar.YEAR));
			mCalendar.set(Calendar.MONTH, cal.get(Calendar.MONTH));
			mCalendar.set(Calendar.DAY_OF_MONTH, targetday);
			mCalendar.set(Calendar.HOUR_OF_DAY, hour);
			mCalendar.set(Calendar.MINUTE, minute);
			// Seconds are zeroed; if parsing fails the result stays 0.
			mCalendar.set(Calendar.SECOND, 0);

			timeInMillis = mCalendar.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeInMillis;
	}

	private void scheduleOpenAlarm(AlarmInfo alarm, int type) {

		PendingIntent pendingIntent = buildOpenAlarmIntent(alarm, type);
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, alarm.alarmTime,
				pendingIntent);
	}

	private PendingIntent buildOpenAlarmIntent(AlarmInfo alarm, int type) {
		PendingIntent pendingIntent = null;
		// Without a logged-in user no intent is built and null is returned, as in
		// buildCommentAlarmIntent and buildAlarmIntent.
		WYUserInfo user = LoginManager.getInstance().getUserInfo();
		if (user == null) {
			return pendingIntent;
		}
		String uid = user.getUID();

		Context context = AppCore.getAppContext();
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("com.tencent.movieticket.WY_OPEN_ALARM_ACTION");
		intent.putExtra("uid", uid);
		intent.putExtra("orderId", alarm.movieId);
		intent.putExtra("movieName", alarm.movieName);
		// Sends the clock part of a "yyyy-MM-dd HH:mm" string, for example 19:30; alarm.time must
		// contain a space or the [1] index throws.
		intent.putExtra("time", alarm.time.split(" ")[1]);
		intent.putExtra("type", type);

		pendingIntent = PendingIntent.getBroadcast(
				context, alarm.requestCode, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		return pendingIntent;
	}

	private PendingIntent buildCommentAlarmIntent(AlarmInfo alarm,
			String posterUrl, String outShowId, int channelId) {
		PendingIntent pendingIntent = null;
		WYUserInfo user = LoginManager.getInstance().getUserInfo();
		if (user == null) {
			return pendingIntent;
		}
		String uid = user.getUID();

		Context context = AppCore.getAppContext();
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("com.tencent.movieticket.WY_COMMENT_ALARM_ACTION");
		intent.putExtra("uid", uid);
		intent.putExtra("movieId", alarm.movieId);
		intent.putExtra("keyName", alarm.keyName);
		intent.putExtra("movieName", alarm.movieName);
		// channelId travels under the key type, and outShowId travels under imageUrl.
		intent.putExtra("type", channelId);
		intent.putExtra("posterUrl", posterUrl);
		intent.putExtra("imageUrl", outShowId);
		intent.putExtra("showDate", alarm.time);

		pendingIntent = PendingIntent.getBroadcast(
				context, alarm.requestCode, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		return pendingIntent;
	}

	private PendingIntent buildAlarmIntent(AlarmInfo alarm) {
		PendingIntent pendingIntent = null;
		WYUserInfo user = LoginManager.getInstance().getUserInfo();
		if (user == null) {
			return pendingIntent;
		}
		String uid = user.getUID();

		Context context = AppCore.getAppContext();
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("com.tencent.movieticket.WY_ALARM_ACTION");
		intent.putExtra("uid", uid);
		intent.putExtra("movieId", alarm.movieId);
		intent.putExtra("keyName", alarm.keyName);
		intent.putExtra("movieName", alarm.movieName);
		intent.putExtra("days", alarm.days);
		intent.putExtra("type", alarm.type); // 1电影想看 2 演出想看

		pendingIntent = PendingIntent.getBroadcast(
				context, alarm.requestCode, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		return pendingIntent;
	}

	/************************************** for live activity ***********************************/

	public boolean saveLiveAlarm(LiveAlarmInfo info) {
		boolean isSucess = false;
		if (info != null) {
			try {
				// The alarm fires at info.startTime with info.requestCode, both supplied by the
				// caller. The same info, stored as JSON under activityId, is what cancelLiveAlarm
				// later rebuilds the intent from.
				PendingIntent pendingIntent = buildLiveAlarmIntent(info);
				mAlarmManager.set(AlarmManager.RTC_WAKEUP, info.startTime,
						pendingIntent);

				String json = gson.toJson(info);

				UIConfigManager.getInstance().setString(info.activityId, json);
				// Any exception from scheduling or storing leaves the result false.
				isSucess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return isSucess;
	}

	public boolean hasLiveAlarm(String activityId) {
		// True while the stored JSON is non-empty; clearLiveAlarmConfig and a successful cancel
		// blank it.
		String json = UIConfigManager.getInstance().getString(activityId, "");
		boolean hasAlarm = !TextUtils.isEmpty(json);

		return hasAlarm;
	}

	public void clearLiveAlarmConfig(String activityId) {
		UIConfigManager.getInstance().setString(activityId, "");
	}

	public boolean cancelLiveAlarm(String activityId) {
		boolean isSucess = false;

		try {
			String json = UIConfigManager.getInstance().getString(activityId,
					"");
			if (!TextUtils.isEmpty(json)) {
				// The intent is rebuilt from the stored copy so that its requestCode matches the
				// one used when scheduling.
				LiveAlarmInfo info = gson.fromJson(json, LiveAlarmInfo.class);
				if (info != null) {

					PendingIntent pendingIntent = buildLiveAlarmIntent(info);
					mAlarmManager.cancel(pendingIntent);

					clearLiveAlarmConfig(activityId);

					isSucess = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSucess;
	}

	private PendingIntent buildLiveAlarmIntent(LiveAlarmInfo info) {
		PendingIntent pendingIntent = null;

		Context context = AppCore.getAppContext();
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("com.tencent.movieticket.WY_LIVE_ALARM_ACTION");

		intent.putExtra("activityId", info.activityId);
		intent.putExtra("notificationTitle", info.notificationTitle);
		intent.putExtra("notificationContent", info.notificationContent);
		intent.putExtra("startTime", info.startTime);
		intent.putExtra("url", info.url);

		pendingIntent = PendingIntent.getBroadcast(
				context, info.requestCode, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		return pendingIntent;
	}

	/**
	 * Reads the hidden OP_POST_NOTIFICATION constant and calls checkOpNoThrow by reflection with
	 * the app's uid and package. Any reflection failure leaves the result false, so only an
	 * explicit MODE_ALLOWED returns true.
	 */
	public static boolean canPostNotifications() {
		Context context = AppCore.getAppContext();
		AppOpsManager appOps = (AppOpsManager) context
				.getSystemService(Context.APP_OPS_SERVICE);
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getApplicationContext().getPackageName();
		int uid = appInfo.uid;

		Class appOpsClass = null;
		boolean isOn = false;
		try {
			appOpsClass = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsClass.getMethod(
					"checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
			Field opPostNotificationValue = appOpsClass
					.getDeclaredField("OP_POST_NOTIFICATION");
			// The field is static, so the argument passed to get is ignored.
			int value = (int) opPostNotificationValue.get(Integer.class);
			int result = (int) checkOpNoThrowMethod.invoke(appOps, value, uid,
					pkg);
			isOn = result == AppOpsManager.MODE_ALLOWED;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return isOn;
	}

	private Intent buildSettingsIntent() {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		// The flag is needed because these activities are started from the application context
		// rather than from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Opens a vendor permission editor for this package; if startActivity throws, the general
	 * settings screen opens instead.
	 */
	private void openMiuiPermissionSettings() {
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		intent.setComponent(new ComponentName("com.miui.securitycenter",
				"com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
		intent.putExtra("extra_pkgname", AppCore.getAppContext()
				.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			AppCore.getAppContext().startActivity(intent);
		} catch (Exception e) {
			AppCore.getAppContext().startActivity(buildSettingsIntent());
			e.printStackTrace();
		}
	}
	
	/**
	 * Follows the same pattern for another vendor's app-security screen, falling back to general
	 * settings when startActivity throws.
	 */
	private void openMeizuSecuritySettings() {
		Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("packageName", AppCore.getAppContext().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			AppCore.getAppContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			AppCore.getAppContext().startActivity(buildSettingsIntent());
		}
	}

	/**
	 * Picks the screen by the brand string from DeviceIdTools, ignoring case; any other brand goes
	 * straight to general settings.
	 */
	public void openPermissionSettings() {
		String deviceBrand = DeviceIdTools.getBrand();
		if ("Xiaomi".equalsIgnoreCase(deviceBrand)) {
			openMiuiPermissionSettings();
		} else if ("Meizu".equalsIgnoreCase(deviceBrand)) {
			openMeizuSecuritySettings();
		} else {
			AppCore.getAppContext().startActivity(buildSettingsIntent());
		}
	}
}
