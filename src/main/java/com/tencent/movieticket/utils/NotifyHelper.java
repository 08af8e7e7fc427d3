/*
 * Reports device, app and location details to reportUrl as a POST form and returns whether the
 * server answered with ret 0. Missing appId or deviceId returns false before any request. For
 * login type 1 the saved refresh token is sent and the user id forced to "0"; a successful reply
 * carrying a refresh token updates that account and sends a local broadcast. Request, parse and
 * missing-field failures are logged and give false.
 */
package com.tencent.movieticket.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.elife.net.HttpParam;
import com.pribero.sdk.net.NetUtils;
import com.pribero.sdk.utils.AppUtils;
import com.pribero.sdk.utils.L;

import org.json.JSONObject;

public class NotifyHelper {

	public static boolean reportDeviceInfo(Context context, String appId, String uin,
			double lon, double lat, String cityName, String provinceName, int network, String downloadSource, String extra, int channelId, 
			String reportUrl, String deviceId, String walnutCode) {

		if(TextUtils.isEmpty(appId))
			return false;
		if(TextUtils.isEmpty(deviceId))
			return false;

		HttpParam httpParam = new HttpParam();
		httpParam.append("sDevID", deviceId);
		httpParam.append("sMAC", walnutCode);
		httpParam.append("iPlatType", "201"); // 平台类型
		httpParam.append("iAppID", appId);
		httpParam.append("sToken", "");
		try {
			// Formats with six decimals in the default locale, so 116.4 becomes "116.400000".
			httpParam.append("iLon", String.format("%.6f", lon)); // 经度
		} catch (Exception e) {
			httpParam.append("iLon", "");
		}
		try {
			httpParam.append("iLat", String.format("%.6f", lat)); // 纬度
		} catch (Exception e) {
			httpParam.append("iLat", "");
		}
		if (!TextUtils.isEmpty(cityName)) {
			httpParam.append("sCity", cityName);// 城市
		} else {
			httpParam.append("sCity", "");
		}
		if (!TextUtils.isEmpty(provinceName)) {
			httpParam.append("sProvince", provinceName);// 省份
		} else {
			httpParam.append("sProvince", "");
		}
		
		httpParam.append("sOSVer", android.os.Build.VERSION.RELEASE); // 系统版本
		httpParam.append("sDevDesc", android.os.Build.MODEL); // 设备描述
		httpParam.append("sAppVer", AppUtils.getVersionName(context));// 版本号
		httpParam.append("iNetType", network + ""); // 网络类型
		httpParam.append("iDownSrc", downloadSource);
		
			
		// The signature is the MD5 of device id, app id and app key joined in this fixed order.
		httpParam.append("sAppSign", AppUtils.toMD5("sDevID=" + deviceId + "&iAppID=" + appId
				+ "&sAppKey=" + "YOUR_APP_KEY"));
		// String concatenation turns a null extra into "null".
		httpParam.append("iExt1", "" + extra);
		httpParam.append("iExt2",  ""+ channelId);

		try {
			WtAccount account = LoginManager.getInstance().getSavedAccount();
			if(1 == account.getLoginType()) {
				httpParam.append("refresh_token", account.getLsKey());
				httpParam.append("sso", "true");
				httpParam.append("appid", "YOUR_WX_APP_ID");
				uin = "0";
			}
		} catch(Exception e){e.printStackTrace();}
		httpParam.append("luin", TextUtils.isEmpty(uin) ? "0" : uin);

		String param = httpParam.toString(); // 请求参数
		String json; // 响应参数

		try {
			L.D("NotifyHelper", "reportDevInfo, param length:" + param.length());

			json = NetUtils.fetchTextFromPost(reportUrl, param);

			L.D("NotifyHelper", "reportDevInfo, response received");
			JSONObject object = new JSONObject(json);

			// A missing "ret" throws and is caught, giving false.
			int ret = object.getInt("ret");
			if (ret == 0) {
				try {
					String open_id = object.optString("openid");
					String refresh_token = object.optString("refresh_token");

					// Account update and broadcast happen only when a refresh token came back and
					// the current account is login type 1; openid replaces the uin only if
					// non-empty.
					if(!TextUtils.isEmpty(refresh_token)) {
						WtAccount account = LoginManager.getInstance().getAccount();
						if (1 == account.getLoginType()) {
							if (!TextUtils.isEmpty(open_id)) {
								account.setUin(open_id);
							}
							account.setLsKey(refresh_token);
							LoginManager.getInstance().updateAccount(account);
							{
								Intent intent = new Intent("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION");
								LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
							}
						}
					}

				} catch(Exception e) {e.printStackTrace();}
				// Returns true even if updating the account failed, since those errors are
				// swallowed above.
				return true;
			}
		} catch (Exception e) {
			L.E("NotifyHelper", "reportDevInfo:" + e.toString());
		}

		return false;
	}


}
