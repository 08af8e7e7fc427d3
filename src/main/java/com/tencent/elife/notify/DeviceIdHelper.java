package com.tencent.elife.notify;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The id that reports use for this device: the system's ANDROID_ID, or "" when there is none.
 */
public class DeviceIdHelper {

    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(id) ? "" : id;
    }
}
