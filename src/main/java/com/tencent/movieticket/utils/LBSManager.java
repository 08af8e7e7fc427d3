/*
 * Keeps one shared location state. init binds the context, location service and listener.
 * startLocating then either reuses a saved fix younger than 30 minutes or requests updates, and
 * LocListener fills LoctionInfo from the first usable result and saves it with the fix time.
 * finishLocating sets the ready and locating flags, sends a local broadcast and removes updates,
 * so success and giving up end the same way. The static helpers turn cinema coordinates into a
 * distance in metres and a display string.
 */
package com.tencent.movieticket.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Cinema;
import com.tencent.movieticket.data.other.LoctionInfo;

public class LBSManager {

	private static double EARTH_RADIUS_KM = 6378.137;
	private static double DEG_TO_RAD = Math.PI / 180.0;

	// 定位器实例
	private TencentLocationManager tencentLocationManager;
	// 定位监听实例
	private LocListener locListener = null;
	private Context context = null;
	// 定位次数
	private int locateAttempts = 0;
	// 定位是否已经完成
	private boolean locationReady = false;
	// 是否正在定位中
	private boolean locating = false;
	// 定位的信息
	private LoctionInfo locationInfo = null;
	// 广播消息
	private LocalBroadcastManager broadcastManager = null;
	// 单例
	private static LBSManager instance = null;
	// 定位器需要的信息
	private final String appName = "QQMovieTicket";
	private final String appKey = "YOUR_LOCATION_API_KEY";

	/**
	 * Loads the saved location; init keeps it, or sets an empty LoctionInfo when none is saved.
	 */
	private LBSManager() {
		locationInfo = AppPreference.getInstance().getLocationInfo();
	}

	public class LocListener implements TencentLocationListener {

		@Override
		public void onStatusUpdate(String name, int status, String desc) {
		}

		@Override
		public void onLocationChanged(TencentLocation location, int error,
				String reason) {
			// Counts every callback since the last start, successful or not; startLocating and
			// init reset it to 0.
			locateAttempts++;
			// A fix is usable only when there is no error and f() is still non-empty after
			// cleanText; that same value becomes the city.
			if (error == 0 && location != null
					&& !TextUtils.isEmpty(cleanText(location.f()))) {
				finishLocating(true);
				if (locationInfo == null) {
					locationInfo = new LoctionInfo();
				}
				AppPreference.getInstance().setLastLocationTime(System.currentTimeMillis());
				StringBuffer sb = new StringBuffer();
				// The address joins the cleaned f(), g(), h() and i() values with nothing between
				// them, so an "Unknown" part simply drops out.
				sb.append(cleanText(location.f())).append(cleanText(location.g()))
						.append(cleanText(location.h()))
						.append(cleanText(location.i()));
				locationInfo.clear();
				locationInfo.setProvince(cleanText(location.e()));
				locationInfo.setCity(cleanText(location.f()));
				locationInfo.setArea(cleanText(location.g()));
				locationInfo.setAddress(cleanText(sb.toString()));
				locationInfo.setLongitude(location.c());
				locationInfo.setLatitude(location.b());
				// Saved through AppPreference, whose stored value the constructor loads when the
				// singleton is first created.
				AppPreference.getInstance().setLocationInfo(locationInfo);
			} else {
				// Failures are tolerated until the third callback: with attempts reset to 0,
				// callbacks 1 and 2 keep waiting, and callback 3 gives up through stopLocating,
				// leaving locationReady false.
				if (locateAttempts > 2) {
					stopLocating();
				}
			}
		}
	}

	/**
	 * Haversine great-circle distance on a sphere of EARTH_RADIUS_KM, returned in metres. Example:
	 * (0°,0°) to (1°,0°) gives b ≈ 0.017453 rad and s ≈ 0.017453 rad; times 6378.137 km that is ≈
	 * 111.32 km, so about 111319 m.
	 */
	public static double distanceMeters(double lng1, double lat1, double lng2,
			double lat2) {
		double radLat1 = lat1 * DEG_TO_RAD;
		double radLat2 = lat2 * DEG_TO_RAD;
		double a = radLat1 - radLat2;
		double b = (lng1 - lng2) * DEG_TO_RAD;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS_KM;
		s = s * 1000;
		return s;
	}

	/**
	 * Returns -1 when no fix is ready or the cinema's coordinates are not both positive, otherwise
	 * metres truncated to int; the strings are parsed with Double.valueOf, so non-numeric text
	 * throws NumberFormatException.
	 */
	public static int cinemaDistance(Cinema cinema) {
		int distance = -1;
		if (!LBSManager.getInstance().isLocationReady()) {
			distance = -1;
		} else {
			double longitude = Double.valueOf(cinema.longitude);
			double latitude = Double.valueOf(cinema.latitude);
			double myLongitude = LBSManager.getInstance().locationInfo.getLongitude();
			double myLatitude = LBSManager.getInstance().locationInfo.getLatitude();
			if (longitude > 0 && latitude > 0) {
				distance = (int) LBSManager.distanceMeters(myLongitude,
						myLatitude, longitude, latitude);

			} else {
				distance = -1;
			}
		}
		return distance;
	}

	public static LBSManager getInstance() {
		if (instance == null) {
			instance = new LBSManager();
		}
		return instance;
	}

	// 格式化距离
	public static String formatDistance(long distance) {
		// -1 is the no-distance marker from cinemaDistance and yields an empty string; 850 gives
		// "850m", and 1234 gives "1.2 km" through %.1f.
		if (distance == -1) {
			return "";
		} else if (distance < 1000) {
			return distance + "m";
		} else {
			return String.format("%.1f km", distance / 1000.0);
		}
	}

	/**
	 * Resets the readiness flag and attempt count, binds the location manager to the application
	 * context rather than the given one, and makes a new LocListener on each call.
	 */
	public void init(Context context) {
		this.context = context;
		broadcastManager = LocalBroadcastManager.getInstance(context);
		locationReady = false;
		locateAttempts = 0;
		if (locationInfo == null) {
			locationInfo = new LoctionInfo();
		}
		tencentLocationManager = TencentLocationManager.getInstance(context
				.getApplicationContext());
		locListener = new LocListener();
	}

	/**
	 * 开始定位操作
	 * 
	 * @param forceRefresh
	 *            是否强制刷新位置
	 */
	public void startLocating(boolean forceRefresh) {

		// 未强制刷新，如果上次定位的信息还在有效期内，不再定位
		if (!forceRefresh && isLocationFresh()) {
			// A fresh saved fix counts as success: the flags are set and the broadcast goes out
			// without asking the location service for a fix.
			finishLocating(true);
		} else {
			// 开始定位
			locationReady = false;
			locateAttempts = 0;
			// Asks for repeated updates at setInterval(1000L) until finishLocating removes the
			// listener after success or the third failure.
			TencentLocationRequest request = TencentLocationRequest.create()
					.a(false).setInterval(1000L).setRequestLevel(3);
			tencentLocationManager.requestLocationUpdates(request, locListener);
			locating = true;
		}
	}

	/**
	 * 定位是否已可用
	 * 
	 * @return true为已可用
	 */
	public boolean isLocationReady() {
		return locationReady;
	}

	public boolean isLocating() {
		return locating;
	}

	/**
	 * 刷新位置
	 */
	public void refreshLocation() {
		startLocating(false);
	}

	public void stopLocating() {
		finishLocating(false);
	}

	/**
	 * If the broadcast or the removal throws, for example because init never ran, the catch still
	 * sets both flags so callers see the final state.
	 */
	private void finishLocating(boolean success) {
		try {
			locationReady = success;
			locating = false;
			Intent i = new Intent("com.tencent.movieticket.LBS.LOCATION");
			broadcastManager.sendBroadcast(i);
			tencentLocationManager.removeUpdates(locListener);
		} catch (Exception ex) {
			locationReady = success;
			locating = false;
		}
	}

	/**
	 * 停止当前定位操作
	 */
	public void cancelLocating() {
		stopLocating();
	}

	/**
	 * 获取当前所在地址
	 */
	public String getCity() {
		if (!TextUtils.isEmpty(locationInfo.getAddress())) {
			return locationInfo.getAddress();
		} else {
			return "";
		}

	}

	/**
	 * 获取所在城市
	 */
	public String getDistrict() {
		String area = "";
		if (locationInfo != null && !TextUtils.isEmpty(locationInfo.getCity())) {
			area = locationInfo.getCity();
			// Drops one trailing character when the city ends with the R.string.city text; this
			// needs the context set by init.
			if (area.endsWith(context.getString(R.string.city))) {
				area = area.substring(0, area.length() - 1);
			}
		}
		return area;
	}

	/**
	 * 获取经度
	 */
	public double getLongitude() {
		double longitude = 0;
		if (locationInfo != null) {
			longitude = locationInfo.getLongitude();
		}
		return longitude;
	}

	/**
	 * 获取纬度
	 */
	public double getLatitude() {
		double latitude = 0;
		if (locationInfo != null) {
			latitude = locationInfo.getLatitude();
		}
		return latitude;
	}

	/**
	 * 判断当前定位的信息是不是还在有效期内
	 * 
	 * @return true为还在有效期内
	 */
	private boolean isLocationFresh() {
		boolean bFresh = false;
		if (locationInfo != null) {
			// Fresh means less than 30 * 60 * 1000 = 1800000 ms since the saved fix time: a fix 10
			// minutes old (600000 ms) is fresh, and one 31 minutes old is not.
			long lastLocateTime = AppPreference.getInstance().getLastLocationTime();
			long timeoutTime = 30 * 60 * 1000;
			long time = System.currentTimeMillis();
			long spent = time - lastLocateTime;
			if (timeoutTime > spent) {
				bFresh = true;
			}
		}
		return bFresh;
	}

	/**
	 * 数据中有Unknown字符串
	 */
	private static String cleanText(String text) {

		// Null, empty and the literal "Unknown" all become "", so callers can append the result or
		// test it with isEmpty without null checks.
		if (TextUtils.isEmpty(text)) {
			text = "";
		} else {
			if ("Unknown".equals(text)) {
				text = "";
			}
		}

		return text;
	}

}
