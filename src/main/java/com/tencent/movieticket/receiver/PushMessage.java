/*
 * A background polling service that fetches push messages from a server, keeps the newest one for
 * app id 21 in AppSession and hands it to MovieNotification. The base service's overrides split
 * the work: onInit prepares the network client, session and notifier; shouldWork runs one poll;
 * getInterval and getRetryInterval give the delays. The server's pullInterval sets the normal
 * delay. A debug ini file on external storage shortens both delays to one minute and turns on file
 * logging. The static members lastMsgId, checkToDoWork, hasDebugConfigFile and writeLog are shared
 * with MovieNotificationReceiver.
 */
package com.tencent.movieticket.receiver;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.AppSession;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.tencent.stat.j;
import com.pribero.sdk.net.NetClient;
import com.pribero.sdk.notify.PollingService;
import com.pribero.sdk.util.Base64Utils;
import com.pribero.sdk.util.SdkUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMessage extends PollingService {

	/**
	 * This is set in onInit. Until then, checkToDoWork falls back to AppCore's application
	 * context.
	 */
	private static Context context = null;
	/**
	 * Milliseconds taken from the last successful poll's pullInterval. 0 means none has arrived
	 * yet, and getInterval then uses five minutes.
	 */
	private static long pullInterval = 0;
	
	/**
	 * Decoded msgId of the first message in the last matched entry. MovieNotificationReceiver
	 * reads it for the tag it passes to j.a.
	 */
	public static String lastMsgId = "";

	/**
	 * Starts true, but onInit sets it to false and each getInterval call sets it from the debug
	 * file.
	 */
	private static boolean logEnabled = true;	
	
	private static BufferedWriter logWriter = null;
	private static File logFile = null;	
	/**
	 * Appends one timestamped line to a log file on external storage. The writer is opened lazily
	 * in append mode and reopened if the file was deleted. On any write error it is closed and set
	 * to null, so the next call opens a fresh one, and failures never reach the caller.
	 */
	public static void writeLog (String tagInfo, String logInfo) {
		if (logEnabled) {
			if (logWriter == null) {
				try {					
					logWriter = new BufferedWriter(new FileWriter (Environment.getExternalStorageDirectory().getPath() + File.separator + "QQMovieTicket_log.txt", true));
				} catch (Exception e) {
				}
			}			
			try {
				if (logFile == null) {
					logFile = new File (Environment.getExternalStorageDirectory().getPath() + File.separator + "QQMovieTicket_log.txt");
				}
				if (!logFile.exists()) {
					if (logWriter != null) {
						try {
							logWriter.close();
						} catch (Exception e1) {
						}
					}
					logFile.createNewFile();				
					logWriter = new BufferedWriter(new FileWriter (Environment.getExternalStorageDirectory().getPath() + File.separator + "QQMovieTicket_log.txt", true));
				} 
				SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
				StringBuffer logBuffer =  new StringBuffer ();
				// The tag is padded with 20 spaces and cut to 25 characters so that messages start
				// in one column. For example, PushMessage (11 characters) becomes 31 characters,
				// then 25.
				logBuffer.append(sdf.format(new Date())).append("    ")
								.append(String.valueOf((tagInfo + "                    ")).substring(0, 25))
								.append (logInfo);
				logWriter.write (logBuffer.toString()+"\r\n");
				logWriter.flush();
			} catch (Exception e) {
				try {
					logWriter.close();
				} catch (Exception e1) {
				}
				logWriter = null;
			}			
		}
	}
	
	
	/**
	 * Returns what SdkUtils.isAppInForeground reports for the service context, or for AppCore's
	 * context before onInit has run.
	 */
	public static boolean checkToDoWork() {
		return SdkUtils.isAppInForeground(context != null ? context : AppCore.getAppContext());
	}
			

	@Override
	protected boolean onInit() {
		// Prepares the network client and session that shouldWork uses for its request and stored
		// message.
		NetClient.init(this.getApplicationContext());
		AppSession.getInstance().init(this.getApplicationContext());
		MovieNotification.init(this);
		logEnabled = false;
		context = this;
		return true;
	}

	@Override
	protected void onStopWork() {
	}

	@Override
	protected boolean shouldWork() {
		
		// Returns true only when a response parsed with ret 0. An empty response, a non-zero ret
		// or any exception gives false.
		boolean ret = false;
		try {
			writeLog ("PushMessage", "dowork-dowork-dowork-dowork-dowork");
			String url = buildRequestUrl();
			String rawRetStr = NetClient.doGet(url);
			
			writeLog ("PushMessage", "rawRetStr:" + rawRetStr);
			if (!TextUtils.isEmpty(rawRetStr)) {
				
				JSONObject joRoot = new JSONObject(rawRetStr);
				int ret_val = Integer.parseInt(joRoot.getString("ret"));
				
				if (ret_val == 0) {
					// pullInterval arrives in seconds; for example, "300" becomes 300000 ms for
					// getInterval.
					pullInterval = Long.parseLong(joRoot.getString("pullInterval")) * 1000;
					
					JSONArray jaAppPullList = joRoot.getJSONArray("appPullList");
					int len = jaAppPullList.length();	
					for (int i = 0; i < len; i++) {
						JSONObject joAppPull = jaAppPullList.getJSONObject(i);
						int appId = joAppPull.getInt("appId");
						String msgContent = joAppPull.getString("appMsg");
						// Only the first entry with appId 21 is handled; the break skips any later
						// ones.
						if (appId == 21) {
							writeLog ("PushMessage", "msgContent:" + msgContent);
							try {
								JSONArray jsonArray = new JSONArray(msgContent);
								if (jsonArray != null && jsonArray.length() > 0) {
									JSONObject joMsg = jsonArray.getJSONObject(0);
									// msgId is Base64 text decoded as UTF-8. If decoding or
									// parsing fails, lastMsgId keeps its previous value, and the
									// message is still stored and handled below.
									lastMsgId = new String(Base64Utils.decode(joMsg.getString("msgId")), "UTF-8");					
								}
								j.a(context, "Push", new String[]{lastMsgId + "_" + "PushOfReceiveMsg"});
							} catch (Exception e) {
								writeLog ("PushMessage", "PushMessage inner Exception:" + e.toString());
							}
							AppSession.getInstance().setPushMessage(msgContent);
							MovieNotification.handleNotificationMessage(msgContent);
							break;
						}
					}
					// An empty list replays the stored message. It stays in AppSession until
					// MovieNotificationReceiver clears it when showing a notification.
					if (len == 0) {
						String msgContent = AppSession.getInstance().getPushMessage();
						if (!TextUtils.isEmpty(msgContent)) {
							MovieNotification.handleNotificationMessage(msgContent);
						}
					}
				} else {
					return false;
				}						
				ret = true;	
			}
		} catch (Exception e) {
			writeLog ("PushMessage", "PushMessage outer Exception:" + e.toString());
			return false;
		}
		return ret;
	
	}
	
	@Override
	protected String getWorkAction() {
		return "com.tencent.movieticket.PUSH_MESSAGE_ACTION";
	}

	@Override
	protected long getInterval() {
		// Each call rechecks the ini file, so creating or deleting the file switches between the
		// one-minute debug interval with logging and the normal interval, with no restart needed.
		if(hasDebugConfigFile()) {
			logEnabled = true;
			return 60*1000;
		} else {
			logEnabled = false;
			return (pullInterval <= 0 ? 5*60*1000 : pullInterval);
		}
	}

	@Override
	protected long getRetryInterval() {
		if(hasDebugConfigFile()) {
			return 60*1000;
		} else {
			return 5*60*1000;
		}
	}
	

	/**
	 * Any exception while checking the file counts as no debug file.
	 */
	public static boolean hasDebugConfigFile() {
		try {
			File iniFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "QQMoviePush.ini");
			if (iniFile.exists()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * The sign is SdkUtils.digest of deviceId, timeStamp and a fixed suffix, joined in that order,
	 * so the same timestamp must also go into the ts parameter.
	 */
	private String buildSign(String deviceId, String timeStamp) {
		String raw_sign = deviceId + timeStamp + "SIGN_SALT_PLACEHOLDER";
		return SdkUtils.digest(raw_sign);
	}
	
	/**
	 * Builds the poll URL with deviceId, ts and sign URL-encoded and appId fixed at 21, which
	 * matches the appId filter in shouldWork. The timestamp is in milliseconds.
	 */
	public String buildRequestUrl() {
		StringBuffer sb = new StringBuffer();
		String deviceID = DeviceIdTools.getDeviceId(PushMessage.this);
		String timeStamp = String.valueOf(System.currentTimeMillis());
		String sign = buildSign(deviceID, timeStamp);
		String appId = "21";
		
		sb.append("http://push.example/cgi-bin/message_puller.fcg")
			.append("?")
			.append("deviceId").append("=").append(URLEncoder.encode(deviceID))
			.append("&")
			.append("ts").append("=").append(URLEncoder.encode(timeStamp))
			.append("&")
			.append("sign").append("=").append(URLEncoder.encode(sign))
			.append("&")
			.append("appId").append("=").append(appId);
		return sb.toString();
		
	}
}
