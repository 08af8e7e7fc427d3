/*
 * Builds a pipe-separated device string from the first device id, the MAC address, the brand and
 * the model, each URL-encoded. Brand and model are first stripped of separator-like characters.
 * Device ids are read only when READ_PHONE_STATE is granted, and a missing id or any failure
 * leaves that first field empty.
 */
package com.tencent.movieticket.business.event;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.assistant.kapalaiadapter.KapalaiAdapterUtil;
import com.tencent.assistant.kapalaiadapter.MobileIssueSettings;
import com.tencent.movieticket.business.utils.StringUtils;
import com.tencent.movieticket.net.NetHelper;

/**
 * 获取手机设备信息的工具类
 */
public class YingYongBaoDeviceHelper {

	private static StringBuffer filterChars(String text) {
		StringBuffer buffer = new StringBuffer();
		if (TextUtils.isEmpty(text)) {
			buffer.append("NA");
		} else {
			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// Drops spaces, control characters and / _ & | -, so 'Mi Note-3' becomes
				// 'MiNote3'; empty or null text becomes NA.
				if ((chars[i] <= ' ') || (chars[i] == '/') || (chars[i] == '_') || (chars[i] == '&') || (chars[i] == '|') || (chars[i] == '-'))
					continue;
				buffer.append(chars[i]);
			}
		}
		return buffer;
	}

	public static String[] getDeviceIds(Context context) {

		String[] deviceIds = null;
		try {
			int check = context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
			if (check == PackageManager.PERMISSION_GRANTED) {
				// MobileIssueSettings.needCustomImei selects the custom IMEI reader. An empty
				// result is normalised to null so callers check only one case.
				if (!MobileIssueSettings.needCustomImei) {
					deviceIds = KapalaiAdapterUtil.getInstance().getImeis(context);
				} else {
					deviceIds = KapalaiAdapterUtil.getInstance().getCustomImeis(context);
				}
				if ((deviceIds == null) || (deviceIds.length == 0)) {
					deviceIds = null;
				}
			}
		} catch (Exception e) {
		}

		return deviceIds;
	}

	public static String getDeviceInfo(Context context) {
		StringBuilder sb = new StringBuilder();
		String[] deviceIds = getDeviceIds(context);
		sb.append(StringUtils.urlEncode(deviceIds == null || deviceIds.length <= 0 ? "" : deviceIds[0])).append("|")
				.append(StringUtils.urlEncode(readMacAddress(context))).append("|");
		String brand = "";
		try {
			// Reading Build.BRAND is wrapped so that any exception leaves brand empty, which
			// filterChars then turns into NA.
			brand = Build.BRAND;
		} catch (Exception e) {
		}
		sb.append(StringUtils.urlEncode(filterChars(brand).toString())).append("|")
				.append(StringUtils.urlEncode(filterChars(Build.MODEL).toString()));
		return sb.toString();
	}

	private static String readMacAddress(Context context) {
		return NetHelper.getMacAddress(context);
	}

}
