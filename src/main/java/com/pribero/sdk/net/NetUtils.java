/*
 * Holds process-wide network settings: a ConnectivityManager captured by init for the connection
 * checks, and connect and read timeouts applied to each HttpURLConnection. Each fetch method opens
 * a connection through getHttpConnection, sends the request and reads the whole body with
 * readBody. It then disconnects in a finally block. Before init, the checks report no network.
 */
package com.pribero.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.pribero.sdk.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具类
 * 
 * 
 */
public class NetUtils {
	
	private static ConnectivityManager connectivityManager = null;
	/**
	 * Milliseconds, 10 s by default, used by every connection opened after a change.
	 */
	private static int connectTimeout = 10000;
	private static int readTimeout = 10000;
	
	/**
	 * Both values must be positive or neither changes: setTimeouts(5000, 0) keeps the old pair.
	 */
	public static void setTimeouts(int connectTimeout, int readTimeout) {
		if(connectTimeout > 0 && readTimeout > 0) {
			NetUtils.connectTimeout = connectTimeout;
			NetUtils.readTimeout = readTimeout;
		}
	}

	public static void init(Context context) {
		// Only the first call's context is used; later calls keep the stored manager.
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		
		try {
			// 旧版本系统上关闭HTTP keep-alive
			if(Build.VERSION.SDK_INT < 8) {
				System.setProperty("http.keepAlive", "false");
			}
		} catch (Exception e) {
			L.D("elife.NetUtils", "init:" + e.toString());
		}
	}
	
	public static boolean isWifi() {
		boolean connected = false;
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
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

	public static String getNetworkType() {
		// With no connected network the result is "blocked", even when the active network is
		// Wi-Fi; otherwise it is "wifi" or "cell".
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
	public static boolean isNetworkActive() {
		return isNetworkAvailable();
	}

	/**
	 * The network type as the statistics name it: "wifi", "cell" or "blocked".
	 */
	public static String getStatisNetType() {
		return getNetworkType();
	}

	/**
	 * Opens a connection with this class's timeouts; the caller connects it.
	 */
	public static HttpURLConnection getHttpConnection(String urlStr) throws IOException {
		// The url is passed through ServerSetting.map first, and the timeouts are read at this
		// moment.
		HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.map(urlStr)).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		return conn;
	}

	/**
	 * GETs the url and returns the body; a status other than 200 throws IOException.
	 */
	public static byte[] fetchByteArrayFromGet(String url, String interfaceName) throws IOException {
		L.D("elife.NetUtils", "get " + interfaceName + ": " + url);
		HttpURLConnection conn = getHttpConnection(url);
		try {
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * POSTs params (an encoded form such as "a=1&b=2") and returns the body; a status other than
	 * 200 throws IOException.
	 */
	public static byte[] fetchByteArrayFromPost(String url, String params, String interfaceName) throws IOException {
		L.D("elife.NetUtils", "post " + interfaceName + ": " + url);
		HttpURLConnection conn = getHttpConnection(url);
		try {
			// A null params sends an empty body of length zero; the byte length, not the character
			// count, is used below.
			byte[] body = (params == null ? "" : params).getBytes("UTF-8");
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Fixed-length mode must be set before getOutputStream and makes the body exactly
			// body.length bytes.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			try {
				os.write(body);
			} finally {
				os.close();
			}
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	public static String fetchTextFromPost(String url, String params) throws IOException {
		// Passes a null interface name, so the log line reads "post null: ..."; the body is
		// decoded as UTF-8.
		return new String(fetchByteArrayFromPost(url, params, null), "UTF-8");
	}

	private static byte[] readBody(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// Any status other than 200, including other 2xx codes such as 204, throws before the body
		// is read.
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("http status " + code);
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			// Copies in 4 KB chunks until read returns -1, so the whole body is held in memory.
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bo.write(buf, 0, len);
			}
			return bo.toByteArray();
		} finally {
			in.close();
		}
	}
}
