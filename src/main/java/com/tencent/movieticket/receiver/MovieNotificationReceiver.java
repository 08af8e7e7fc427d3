/*
 * Turns a broadcast that carries a JSON push message into a system notification; tapping it opens
 * the activity imported here, with extras chosen by the message's dest code. Work is done only
 * when PushMessage.checkToDoWork() is false and either the debug config file exists or push is
 * enabled in AppSession. It shares state with PushMessage. It reads lastMsgId, which is set during
 * polling, and it clears the push message PushMessage stored in AppSession, so the poller stops
 * passing that message on again after empty polls.
 */
package com.tencent.movieticket.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.tencent.movieticket.AppSession;
import com.tencent.movieticket.R;
import com.tencent.movieticket.QQMovieTicketActivity;
import com.tencent.stat.j;

import org.json.JSONObject;

public class MovieNotificationReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (action != null && action.equals("com.tencent.movieticket.NOTIFICATION_ACTION")) {
				
				// checkToDoWork returns SdkUtils.isAppInForeground, so this path runs only when
				// that is false. The debug-file check lets a message through even when push is off
				// in AppSession.
				if (!PushMessage.checkToDoWork() && (PushMessage.hasDebugConfigFile() || AppSession.getInstance().isPushEnabled())) {
					try {
						// Exceptions from this call are swallowed so they never stop the
						// notification from being built.
						j.a(context, "Push", new String[]{PushMessage.lastMsgId+ "_" + "PushOfShowMsg"});
					} catch (Exception e) {}

					
					// Clearing the stored message here leaves an empty poll in
					// PushMessage.shouldWork nothing to replay, so a shown message is not handed
					// on again.
					AppSession.getInstance().setPushMessage("");
					
					String msgContent = intent.getStringExtra("msgContent");
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = new Notification();
					Intent notificationIntent = new Intent(context.getApplicationContext(), QQMovieTicketActivity.class);
					try {
						PushMessage.writeLog("MovieNotificationReceiver", "MovieNotificationReceiver msgContent:" + msgContent);
						
						// dest, contentTitle and contentText are read with getInt and getString,
						// which throw on a missing key or invalid JSON. The catch below then logs
						// the error and no notification is posted. The per-dest fields use
						// optString, which yields an empty string when a key is absent.
						JSONObject joContent = new JSONObject(msgContent);
						int dest = joContent.getInt("dest");
						//提醒标题
						String contentTitle = joContent.getString("contentTitle");
						//提醒文本
						String contentText = joContent.getString("contentText");
						//提醒信息处理
						notificationIntent.putExtra("push_dest", dest);
						// Each case copies its own fields into extras, and an unknown dest sends
						// only push_dest. Case 9 writes the city under city_id rather than
						// push_city_id, so the receiving side must read that key. The switch body
						// is one scope, so cityId and cinemaId declared in earlier cases are
						// reused by later ones, and each case assigns them before reading.
						switch (dest) {
						case 4:
							String htmlUrl = null;
							String htmlTitle = null;
							htmlTitle = joContent.optString("htmlTitle");
							htmlUrl = joContent.optString("htmlUrl");
							notificationIntent.putExtra("push_html_title", htmlTitle);
							notificationIntent.putExtra("push_html_url", htmlUrl);	
							break;
						case 5:
							String movieId = null;
							String cityId = null;
							movieId = joContent.optString("movieId");
							cityId = joContent.optString("cityId");
							notificationIntent.putExtra("push_movie_id", movieId);
							notificationIntent.putExtra("push_city_id", cityId);
							break;
						case 6:
							String cinemaId = null;
							cityId = null;
							cinemaId = joContent.optString("cinemaId");
							cityId = joContent.optString("cityId");
							notificationIntent.putExtra("push_cinema_id", cinemaId);
							notificationIntent.putExtra("push_city_id", cityId);
							break;
						case 7:
							String grouponId = null;
							cinemaId = joContent.optString("cinemaId");
							cityId = joContent.optString("cityId");
							grouponId = joContent.optString("grouponId");
							notificationIntent.putExtra("push_cinema_id", cinemaId);
							notificationIntent.putExtra("push_city_id", cityId);
							notificationIntent.putExtra("push_groupon_id", grouponId);
							break;
						case 9:
							String topicType = null;
							topicType = joContent.optString("topicType");
							cityId = joContent.optString("cityId");
							notificationIntent.putExtra("push_topic_type", topicType);
							notificationIntent.putExtra("city_id", cityId);
							break;
						case 10:
							String mineticketType = null;
							mineticketType = joContent.optString("mineticketType");
							notificationIntent.putExtra("push_mine_ticket_type", mineticketType);
							break;
						default:
							break;
						}
						// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
						// replaces its extras, so the latest message's target wins.
						PendingIntent pendingIntent =
							PendingIntent.getActivity(context.getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						notification.icon = R.drawable.icon_notify;              
                        notification.tickerText = contentText;
                        notification.when = System.currentTimeMillis();   
                        // The LED blinks green, 500 ms on and 500 ms off. FLAG_SHOW_LIGHTS below
                        // is what makes these LED fields take effect.
                        notification.ledARGB = Color.GREEN; 	
                        // 开启并设置 LED等到亮起的时间  和   暗去的时间
                        notification.ledOnMS = 500;  
                        notification.ledOffMS = 500;  
						
						notification.flags |= Notification.FLAG_SHOW_LIGHTS;
						
				        notification.setLatestEventInfo(context.getApplicationContext(), contentTitle, 
				        		contentText, pendingIntent);
				        // 顶部状态栏显示提示消息
				        notification.flags |= Notification.FLAG_AUTO_CANCEL;
				        // Notification id 0 is fixed, so each new message replaces the previous
				        // notification instead of adding another. FLAG_AUTO_CANCEL above removes
				        // it when it is tapped.
				        notificationManager.notify(0, notification);
					} catch (Exception e) {
						PushMessage.writeLog("MovieNotificationReceiver", "MovieNotificationReceiver Exception:" + e.getMessage());
					}					
				}
			}
		}
	}
}
