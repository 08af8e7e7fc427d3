package com.galdeza.lib_cnvideo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdUtil {

    private static String deviceId;

    /**
     * The device's ANDROID_ID; without one, a random id made once and kept in the preferences.
     */
    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                deviceId = androidId;
            } else {
                SharedPreferences prefs = context.getSharedPreferences("galdeza_device", Context.MODE_PRIVATE);
                deviceId = prefs.getString("uuid", null);
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("uuid", deviceId).apply();
                }
            }
        }
        return deviceId;
    }
}
