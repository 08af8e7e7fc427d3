/*
 * getDeviceInfo builds its string from getDeviceIds, the MAC address from NetHelper and the Build
 * brand and model, passing each part through StringUtils.urlEncode. Device ids are read only when
 * READ_PHONE_STATE is granted, from KapalaiAdapterUtil in plain or compat mode as
 * MobileIssueSettings selects. Brand and model first go through filterChars, which removes the
 * separator characters.
 */
package com.tencent.movieticket.url;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.assistant.kapalaiadapter.KapalaiAdapterUtil;
import com.tencent.assistant.kapalaiadapter.MobileIssueSettings;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.utils.misc.StringUtils;

/*
 * 拼接设备号、MAC 地址、品牌与型号，以 | 分隔
 */
public class YingYongBaoDeviceHelper {

    /**
     * Skips control characters and space (code 32 or lower) as well as / _ & | and -, and keeps
     * every other character; empty or null input gives NA. Example: "Mi Note-2" becomes "MiNote2".
     */
    private static StringBuffer filterChars(String src) {
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(src)) {
            sb.append("NA"); // 取值为NA
        } else {
            char[] ac = src.toCharArray();
            for (int i = 0; i < ac.length; i++) {
                if (ac[i] <= 32 || ac[i] == '/' || ac[i] == '_' || ac[i] == '&' || ac[i] == '|' || ac[i] == '-') {
                } else {
                    sb.append(ac[i]);
                }
            }
        }
        return sb;
    }

    public static String[] getDeviceIds(Context context) {
        int readPhoneState = -1;
        try {
            // Any exception leaves -1, which is then treated as not granted.
            readPhoneState = context.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
        } catch (Exception e) {
            //do nothing
        }

        // 0 is PackageManager.PERMISSION_GRANTED.
        if (readPhoneState == 0) {
            try {
                String[] ids = null;
                if (!MobileIssueSettings.useCompatDeviceIds) {
                    ids = KapalaiAdapterUtil.getInstance().getDeviceIds(context);
                } else {
                    ids = KapalaiAdapterUtil.getInstance().getCompatDeviceIds(context);
                }
                // An empty array is treated like null, so callers get either null or at least one
                // id.
                if (ids != null && ids.length != 0) {
                    return ids;
                }
            } catch (Exception e) {
                // do nothing
            }

        }

        return null;
    }

    public static String getDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        String[] ids = getDeviceIds(context);
        // Only the first id is used; with none, an empty string is encoded and the separator still
        // follows.
        sb.append(StringUtils.urlEncode(ids != null && ids.length > 0 ? ids[0] : "")).append("|");
        sb.append(StringUtils.urlEncode(getMacAddress(context))).append("|");
        String brand = "";
        try {
            brand = android.os.Build.BRAND;
        } catch (Exception e) {
            //do nothing
        }
        // An empty brand, including when reading it fails, becomes NA through filterChars.
        sb.append(StringUtils.urlEncode(filterChars(brand).toString())).append("|");
        sb.append(StringUtils.urlEncode(filterChars(android.os.Build.MODEL).toString()));
        return sb.toString();
    }

    private static String getMacAddress(Context context) {
        return NetHelper.getMacAddress(context);
    }
}
