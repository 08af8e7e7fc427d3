/*
 * Keeps one shared location state for the app. It drives update requests on the
 * TencentLocationManager, stores the latest fix in a LocationInfo that is also handed to
 * UIConfigManager, and announces each finished attempt with a local broadcast. init must run
 * before locate or startLocating, since it creates the location manager, the listener and the
 * broadcast manager. A fix less than 30 minutes old is reused instead of requesting a new one.
 * Static helpers compute and format distances.
 */
package com.tencent.movieticket.location;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.UIConfigManager;

public class LBSManager {
    private TencentLocationManager locationManager;
    /**
     * Created on the first getInstance call.
     */
    private static LBSManager instance = null;
    private final String appName = "QQMovieTicket";
    private final String mapKey = "YOUR-MAP-KEY";
    private LocListener locListener = null;
    /**
     * Counts every location callback since the last start, successful or not.
     */
    private int retryCount = 0; // 失败重试次数

    /**
     * finishLocating sets both flags, and views read them after each location broadcast.
     */
    private boolean locateSuccess = false; // 成功定位
    private boolean locating = false; // 是否正在定位
    private LocationInfo locationInfo = null; // 位置信息
    private LocalBroadcastManager broadcastManager = null;

    // 最近定位信息的有效时间（30分钟）
    private static final long LOCATE_INTERVAL = 30 * 60 * 1000;

    // 单例
    private LBSManager() {
        // Starts from the cached location. init keeps it, or uses an empty LocationInfo when
        // none is cached, so afterwards isRecentLocation depends only on the saved time.
        locationInfo = UIConfigManager.getInstance().getLastLocationInfo();
    }

    // 地球半径（千米）
    private static double earthRadiusKm = 6378.137;
    /**
     * Multiplying degrees by this gives radians.
     */
    private static double degToRad = Math.PI / 180.0d;

    /**
     * Great-circle distance by the haversine formula, with longitude before latitude in each pair;
     * e.g. one degree of longitude on the equator gives about 6378137 × 0.0174533 ≈ 111319 m.
     */
    public static double distanceMeters(double lng1, double lat1, double lng2, double lat2) {

        double latRad1 = degToRad * lat1;
        double latRad2 = degToRad * lat2;

        double a = latRad1 - latRad2;
        double b = (lng1 - lng2) * degToRad;

        double s =
                2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(latRad1)
                        * Math.cos(latRad2) * Math.pow(Math.sin(b / 2), 2)));

        s = s * earthRadiusKm;
        s = (s * 1000);
        return s;
    }

    public static LBSManager getInstance() {
        if (instance == null) {
            instance = new LBSManager();
        }
        return instance;
    }

    public static String formatDistance(long meter) {
        // -1 gives an empty string, values under 1000 give whole metres with "m", and larger
        // values give one decimal in km; e.g. 999 gives "999m" and 1500 gives "1.5 km".
        if (meter == -1) { // 错误
            return "";
        }
        if (meter < 1000) {
            return meter + "m";
        } else {
            return String.format("%.1f km", meter / 1000.0);
        }
    }

    // 位置信息的处理，去除Unknown等内容
    private static String checkLocInfo(String location) {
        // Null, empty and the literal "Unknown" all become "", so callers can test with isEmpty.
        if (TextUtils.isEmpty(location)) {
            location = "";
        } else {
            if ("Unknown".equals(location)) {
                location = "";
            }
        }
        return location;
    }

    public class LocListener implements TencentLocationListener {
        @Override
        public void onStatusUpdate(String provider, int status, String reason) {
        }

        @Override
        public void onLocationChanged(TencentLocation location, int state, String reason) {
            // Incremented before the state check, so successful callbacks count too.
            retryCount++;
            // A callback counts as success only when the state is 0, a location exists, and the
            // value later stored as the city is non-empty after checkLocInfo.
            if (state == 0 && location != null
                    && !TextUtils.isEmpty(checkLocInfo(location.f()))) {
                // Records success, broadcasts and removes updates before the fields below are
                // filled.
                finishLocating(true);
                if (locationInfo == null) {
                    locationInfo = new LocationInfo();
                }
                // 更新位置信息
                UIConfigManager.getInstance().setLastLocationTime(System.currentTimeMillis());

                StringBuffer sb = new StringBuffer();
                sb.append(checkLocInfo(location.f())).append(checkLocInfo(location.g()))
                        .append(checkLocInfo(location.h())).append(checkLocInfo(location.i()));

                // Every field is reset before the new values go in, so nothing from the earlier
                // fix survives.
                locationInfo.clear();
                locationInfo.setProvince(checkLocInfo(location.e()));
                locationInfo.setCity(checkLocInfo(location.f()));
                locationInfo.setArea(checkLocInfo(location.g()));
                locationInfo.setAddress(checkLocInfo(sb.toString()));
                locationInfo.setLongitude(location.c());
                locationInfo.setLatitude(location.b());

                // 缓存最后收到的位置信息
                UIConfigManager.getInstance().setLastLocationInfo(locationInfo);
            } else {
                // The third callback without success stops locating, which reports failure through
                // finishLocating(false).
                if (retryCount > 2) { // 失败超过2次后停止定位
                    stopLocating();
                }
            }
        }
    };

    /**
     * 定位完成
     * 
     * @param success
     */
    private void finishLocating(boolean success) {
        // Before init, the broadcast manager and location manager are null; the catch still
        // records the outcome in both flags.
        try {
            locateSuccess = success;
            locating = false;
            this.broadcastManager.sendBroadcast(new Intent("com.tencent.movieticket.LBS.LOCATION"));
            this.locationManager.removeUpdates(locListener);
        } catch (Exception e) {
            locateSuccess = success;
            locating = false;
        }
    }

    private boolean isRecentLocation() {
        boolean recentLocation = false;
        if (locationInfo != null) {
            long time = UIConfigManager.getInstance().getLastLocationTime();
            long curTime = System.currentTimeMillis();
            // Recent when a LocationInfo exists and the saved time is less than 30 minutes ago;
            // e.g. saved 10 minutes ago gives 600000 < 1800000.
            if (LOCATE_INTERVAL > (curTime - time)) {
                recentLocation = true;
            }
        }
        return recentLocation;
    }

    /**
     * 初始化LBS管理器
     */
    public void init(Context context) {
        // Resets success and the retry count but keeps any cached location.
        broadcastManager = LocalBroadcastManager.getInstance(context);
        locateSuccess = false;
        retryCount = 0;
        if (locationInfo == null) {
            locationInfo = new LocationInfo();
        }
        // 获取定位管理器
        locationManager = TencentLocationManager.getInstance(context.getApplicationContext());
        locListener = new LocListener();
    }

    /**
     * 对外开放的启动定位方法，可以设置是否使用最近的定位信息
     * 
     * @param isRecent - true 重新进行一次定位， false 如有最近的定位信息则直接使用
     */
    public void startLocating(boolean isRecent) {
        // 使用最近定位信息
        if (isRecent == false && isRecentLocation()) {
            // A recent fix is reported as success without a new request, and locating stays false.
            finishLocating(true);
        } else {
            // A fresh attempt clears the previous success and retry count, then requests updates
            // every second.
            locateSuccess = false;
            retryCount = 0;
            // 创建定位请求
            TencentLocationRequest request =
                    TencentLocationRequest.create().a(false).setInterval(1 * 1000l).setRequestLevel(3);
            // 注册位置监听器
            locationManager.requestLocationUpdates(request, locListener);
            // locating is set only after the request has been registered.
            locating = true;
        }
    }

    public boolean isLocateSuccess() {
        return locateSuccess;
    }

    public boolean isLocating() {
        return locating;
    }

    /**
     * Returns the same value as isLocateSuccess.
     */
    public boolean isLocated() {
        return isLocateSuccess();
    }

    public boolean isLocationReady() {
        return isLocateSuccess();
    }

    /**
     * Locates again unless a location under 30 minutes old is at hand.
     */
    public void refreshLocation() {
        locate();
    }

    /**
     * Stops locating when the main screen goes away; init and startLocating start it again.
     */
    public void release() {
        stopLocating();
    }

    /**
     * 启动定位
     */
    public void locate() {
        // 启动定位
        startLocating(false);
    }

    /**
     * 停止定位
     */
    public void stopLocating() {
        // Stopping reports failure, sends the location broadcast and removes updates.
        finishLocating(false);
    }

    /**
     * 取消定位
     */
    public void cancelLocating() {
        stopLocating();
    }

    /**
     * 获取定位收到的字符串
     * 
     * @return
     */
    public String getAddress() {
        // The address is the stored city and area followed by two further parts, joined with no
        // separator; empty when nothing was stored.
        if (!TextUtils.isEmpty(locationInfo.getAddress())) {
            return locationInfo.getAddress();
        }
        return "";
    }

    /**
     * 获取城市名称
     * 
     * @return - 如果获取不到城市，返回""
     */
    public String getCityName() {

        String cityName = "";
        if (locationInfo != null && !TextUtils.isEmpty(locationInfo.getCity())) {
            cityName = locationInfo.getCity();
            // Removes exactly one trailing character when the name ends with the city string
            // resource.
            if (cityName.endsWith(AppCore.getAppContext().getString(R.string.city))) {
                cityName = cityName.substring(0, cityName.length() - 1);
            }
        }
        return cityName;
    }

    /**
     * Returns the same value as getCityName.
     */
    public String getDistrict() {
        return getCityName();
    }

    /**
     * 获取经度
     * 
     * @return
     */
    public double getLongitude() {
        if (locationInfo == null) {
            // -1 means there is no LocationInfo at all; a new or cleared LocationInfo gives 0.
            return -1;
        } else
            return locationInfo.getLongitude();
    }

    /**
     * 获取纬度
     * 
     * @return
     */
    public double getLatitude() {
        if (locationInfo == null) {
            return -1;
        } else
            return locationInfo.getLatitude();
    }
}
