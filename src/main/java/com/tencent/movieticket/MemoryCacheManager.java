/*
 * Holds app-wide metadata in one lazily created instance: channel id, version, device identifiers,
 * screen size and status bar height, plus an intent and bitmap slot. Until initialize runs,
 * getters return the field defaults: 480x800, a status bar of 39, version 0 and "", and null ids.
 */
package com.tencent.movieticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.tencent.movieticket.business.channel.ChannelPreference;
import com.tencent.movieticket.business.event.YingYongBaoDeviceHelper;
import com.tencent.movieticket.utils.system.DeviceIdTools;

import java.lang.reflect.Field;

public class MemoryCacheManager {
    private static MemoryCacheManager instance;
    private boolean enabled = false;
    private Intent intent;
    private Bitmap bitmap;
    private int width = 480, height = 800;
    private int versionCode;
    private String versionName;
    private String channelId;
    private String yingYongBaoChannel;
    private int appType;
    private int statusBarHeight = 39;
    private boolean debugMode = false;
    private String deviceId;
    private String macAddress;

    private MemoryCacheManager() {
        versionCode = 0;
        versionName = "";
        bitmap = null;
    }

    public static MemoryCacheManager getInstance() {
        if (instance == null) {
            instance = new MemoryCacheManager();
        }
        return instance;
    }

    /**
     * A zero status bar height falls back to 25dp in pixels, rounded; at density 2.0 that is
     * (int)(50 + 0.5) = 50.
     */
    private void initScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;

        int statusHeight = readStatusBarHeight(context.getApplicationContext());
        if (statusHeight == 0) {
            statusHeight = (int) (25 * context.getResources().getDisplayMetrics().density + 0.5);
        }
        statusBarHeight = statusHeight;
    }

    /**
     * Reads the resource id from the status_bar_height field of the internal dimen class, then
     * resolves it to pixels. Any reflection or lookup failure is printed and 0 is returned, which
     * triggers the fallback in initScreenSize.
     */
    private int readStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }


    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * All steps share one try block, so an exception stops the rest. For example, a failure while
     * reading device ids leaves the screen size at its defaults.
     */
    public void initialize(Context context) {
        try {
            // 判断环境
            debugMode = "ex85806ad*&656".equals("ex1479221784830");
            /*
             * 渠道号
             */
            final String ying = "c3430000039";
            // substring(1) drops the first character, giving "3430000039", which never equals the
            // literal. The else branch then runs: a stored channel id other than "-1" yields
            // "2999000000880100", otherwise "3430000039". That branch never writes the preference.
            if (ying.substring(1).equals("2999000000880100")) {
                if (ChannelPreference.getInstance().getChannelId().equals("-1")) {
                    ChannelPreference.getInstance().saveChannelId("2999000000880100");
                }
                channelId = "2999000000880100";
            } else {
                if (!ChannelPreference.getInstance().getChannelId().equals("-1")) {
                    channelId = "2999000000880100";
                } else {
                    channelId = ying.substring(1);
                }
            }
            // Fixed values here, not read from the package manager.
            versionCode = 68;
            versionName = "7.0.1";

            deviceId = DeviceIdTools.getDeviceUuid(context);
            // The field named macAddress actually receives the SIM serial, and getMacAddress
            // returns that.
            macAddress = DeviceIdTools.getSimSerial(context);

            //应用宝Device
            String[] deviceData = YingYongBaoDeviceHelper.getDeviceIds(context);
            // Defaults to "" when the helper returns null or an empty array; otherwise the first
            // element is used.
            yingYongBaoChannel = "";
            if (deviceData != null && deviceData.length > 0) {
                yingYongBaoChannel = deviceData[0];
            }
            initScreenSize(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Deprecated
    public String getMacAddress() {
        return macAddress;
    }

    public String getYingYongBaoChannel() {
        return yingYongBaoChannel;
    }

}
