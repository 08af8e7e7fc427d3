/*
 * Decides whether a pushed message is shown now or scheduled for later. init must run first, since
 * the context and alarm service live in static fields. The first JSON element carries Base64 text
 * for the daily time windows, message id and content, plus a start–end validity range. When the
 * current moment falls inside both a window and that range, the content is broadcast at once;
 * otherwise the earliest qualifying window start becomes an RTC_WAKEUP alarm aimed at
 * MovieNotificationReceiver. Every failure is logged and swallowed.
 */
package com.tencent.movieticket.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tencent.movieticket.business.utils.Base64;
import com.tencent.movieticket.AppPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息通知实时显示系统
 */
public class MovieNotification {
	private static AlarmManager alarmManager;
	private static Context context;

	public static void init(Context context) {
		MovieNotification.context = context.getApplicationContext();
		alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * 处理通知消息
	 */
	public static void handleNotificationMessage(String msg) {
		try {
		    // When this check passes the message is dropped entirely, not deferred.
		    if (PushMessage.checkToDoWork()) {
		        PushMessage.writeLog("PushMessage", "App is foreground");
		        return;
		    }
			JSONArray array = new JSONArray(msg);
			if(null == array || 0 >= array.length()) {
				return;
			}
			JSONObject jsonObject = array.getJSONObject(0);
			String timePeriodTemp = jsonObject.getString("timePeriod");
			timePeriodTemp = new String(Base64.decode(timePeriodTemp), "UTF-8");
			String startTime = jsonObject.getString("startTime");
			String endTime = jsonObject.getString("endTime");
			PushMessage.lastMsgId = new String(Base64.decode(jsonObject.getString("msgId")), "UTF-8");
			int msgType = jsonObject.getInt("msgType");
			String msgText = jsonObject.getString("msgContent");
			msgText = new String(Base64.decode(msgText), "UTF-8");
			// Type 3 is discarded, with stored push content cleared, when push state is 1; any
			// type other than 1 or 3 is dropped.
			if (msgType == 3) {
			    if (AppPreference.getInstance().getPushState() == 1) {
			        AppPreference.getInstance().setPushContent("");
			        return;
			    }
			} else if (msgType != 1) {
			    return;
			}
			ArrayList<Long> timeList = new ArrayList<Long>();
			// Windows are separated by an ASCII or full-width comma; each looks like
			// "090000-120000" and is prefixed with today's yyyyMMdd, giving a start/end pair at
			// even/odd indices.
			String[] timePeriod = timePeriodTemp.split(",|，");
			Date nextDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String nowDate = sdf.format(nextDate);
			long now = nextDate.getTime();
			// 转换时间规则
			for(int i=0, size=timePeriod.length; i < size; ++i) {
				StringBuffer startTimePeriodStr = new StringBuffer().append(nowDate.substring(0, 8)).append(timePeriod[i].split("-")[0]);
				timeList.add(new SimpleDateFormat("yyyyMMddHHmmss").parse(startTimePeriodStr.toString()).getTime());
				StringBuffer endTimePeriodStr = new StringBuffer().append(nowDate.substring(0, 8)).append(timePeriod[i].split("-")[1]);
				timeList.add(new SimpleDateFormat("yyyyMMddHHmmss").parse(endTimePeriodStr.toString()).getTime());
			}
			// 加上第二天的时间段
			for(int i=0, originSize=timeList.size(); i < originSize; ++i) {
				// Appends each time again shifted by 86,400,000 ms, so tomorrow's windows are
				// candidates once today's have passed.
				timeList.add(timeList.get(i) + 1000 * 60 * 60 * 24);
			}
			long start = new SimpleDateFormat("yyyyMMddHHmmss").parse(startTime).getTime();
			long end = new SimpleDateFormat("yyyyMMddHHmmss").parse(endTime).getTime();
			long wakeUpTime = 0; // 下次唤醒时间
			for(int i=0, size=timeList.size(); i<size; i+=2) {
				//时间在当前时间段内
				if( now > timeList.get(i) && now < timeList.get(i+1) && now > start && now < end) {
					// 发送广播直接显示
					Intent intent = new Intent();
					intent.setAction("com.tencent.movieticket.NOTIFICATION_ACTION");
					intent.putExtra("msgContent", msgText);
					context.sendBroadcast(intent, "com.tencent.movieticket.permission.RECEIVE_BROADCAST");
					PushMessage.writeLog("MovieNotification", "Direct show the push.");
					return;
				} else {
					// 找唤醒的最小值, 跟当前时间最近
					if((wakeUpTime == 0 || timeList.get(i) < wakeUpTime) && timeList.get(i) > now && timeList.get(i) > start && timeList.get(i) < end) {
						wakeUpTime = timeList.get(i);
					}
				}
			}

			// With no qualifying start, nothing is shown or scheduled.
			if(null != alarmManager && 0 != wakeUpTime) {
				Intent intent = new Intent(context, MovieNotificationReceiver.class);
				intent.setAction("com.tencent.movieticket.NOTIFICATION_ACTION");
				intent.putExtra("msgContent", msgText);
				PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
				// Cancelling the matching PendingIntent first replaces any alarm set by an earlier
				// message.
				alarmManager.cancel(pi);
				alarmManager.set(AlarmManager.RTC_WAKEUP, wakeUpTime, pi);
				PushMessage.writeLog("MovieNotification", "Set alarm. The time:" +
						(new SimpleDateFormat("yyyy MM dd HH:mm:ss").format(new Date(wakeUpTime))));
			}
		} catch(Exception e) {
			PushMessage.writeLog("MovieNotification", "MovieNotification Exception:" + e.getMessage());
		}
	}
}
