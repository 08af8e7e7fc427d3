package com.pribero.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.pribero.sdk.utils.L;

/**
 * 网络工具类
 * 
 * 
 */
public class NetUtils {
	
	private static ConnectivityManager connectivityManager = null;
	private static int connectTimeout = 10000;
	private static int readTimeout = 10000;
	
	/**
	 * Both values must be positive, or neither changes.
	 */
	public static void setTimeouts(int connectTimeout, int readTimeout) {
		if(connectTimeout > 0 && readTimeout > 0) {
			NetUtils.connectTimeout = connectTimeout;
			NetUtils.readTimeout = readTimeout;
		}
	}

	/**
	 * Only the first context's ConnectivityManager is kept. Until this runs, isWifi and
	 * isNetworkAvailable return false.
	 */
	public static void init(Context context) {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		
		try {
			// 旧版本系统上关闭HTTP keep-alive
			if(Build.VERSION.SDK_INT < 8) {
				System.setProperty("http.keepAlive", "false");
			}
		} catch (Exception e) {
			L.b("elife.NetUtils", "init:" + e.toString());
		}
	}
	
	public static boolean isWifi() {
		boolean connected = false;
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// The type name is compared with "WIFI" ignoring case.
			if (networkInfo != null && "WIFI".equalsIgnoreCase(networkInfo.getTypeName())) {
				connected = true;
			}
		}
		return connected;
	}

	public static boolean isNetworkAvailable() {
		boolean connected = false;
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
				connected = true;
			}
		}
		return connected;
	}

	/**
	 * Returns "blocked" without a connected network; any non-Wi-Fi connection counts as "cell".
	 */
	public static String getNetworkType() {
		if(!isNetworkAvailable()) {
			return "blocked";
		}
		else {
			if(isWifi()) {
				return "wifi";
			}
			else{
				return "cell";
			}
		}
	}
}
