// Stand-in for the app store SDK's KapalaiAdapterUtil (not served): the device's IMEIs, one a SIM slot
// (getImeis, getDeviceIds), or the single device id (getCustomImeis, getCompatDeviceIds), read from the
// TelephonyManager; the caller holds READ_PHONE_STATE.
package com.tencent.assistant.kapalaiadapter;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class KapalaiAdapterUtil {

    private static final KapalaiAdapterUtil INSTANCE = new KapalaiAdapterUtil();

    public static KapalaiAdapterUtil getInstance() {
        return INSTANCE;
    }

    public String[] getImeis(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<String> imeis = new ArrayList<String>();
        for (int slot = 0; slot < tm.getPhoneCount(); slot++) {
            String imei = tm.getImei(slot);
            if (imei != null && imei.length() > 0) {
                imeis.add(imei);
            }
        }
        return imeis.toArray(new String[0]);
    }

    public String[] getDeviceIds(Context context) {
        return getImeis(context);
    }

    @SuppressWarnings("deprecation")
    public String[] getCustomImeis(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = tm.getDeviceId();
        return id == null || id.length() == 0 ? new String[0] : new String[] {id};
    }

    public String[] getCompatDeviceIds(Context context) {
        return getCustomImeis(context);
    }
}
