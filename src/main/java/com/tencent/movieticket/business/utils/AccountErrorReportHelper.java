/*
 * Sends analytics events about a login record: one when its token is empty and another when its
 * uid consists only of digits. Each event carries the mobile number, open id, token and uid as
 * parameters. Both checks run, so one record can produce two events.
 */
package com.tencent.movieticket.business.utils;

import android.text.TextUtils;

import com.tencent.movieticket.QQMovieTicketApp;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.WYUserInfo;

import java.util.HashMap;
import java.util.Map;

public final class AccountErrorReportHelper {

	public static final void reportAccountError(WYUserInfo userInfo) {
		// Any exception raised by the checks or by the reporting, including one from a null
		// userInfo, is swallowed here and never reaches the caller.
		try {
			if (TextUtils.isEmpty(userInfo.getToken())) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("no", userInfo.getMobileNo());
				params.put("oid", userInfo.getOpenId());
				params.put("tk", userInfo.getToken());
				params.put("uid", userInfo.getUID());

				TCAgent.onEvent(QQMovieTicketApp.getAppContext(), "USER_ACCOUNT_ERROR", "TOKEN_ERROR", params);
			}
			if (TextUtils.isDigitsOnly(userInfo.getUID())) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("no", userInfo.getMobileNo());
				params.put("oid", userInfo.getOpenId());
				params.put("tk", userInfo.getToken());
				params.put("uid", userInfo.getUID());

				TCAgent.onEvent(QQMovieTicketApp.getAppContext(), "USER_ACCOUNT_ERROR", "UID_ERROR", params);
			}
		} catch (Exception e) {
		}
	}
}
