/*
 * Wraps the JSON from a QQ login, reads the access token from it on demand, and tags itself as the
 * QQ platform.
 */
package com.tencent.movieticket.business.other.otherlogin.bean;

import com.tencent.movieticket.business.other.OtherPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class QQAccessToken extends AuthToken {

	private JSONObject mQQLoginInfo;
	
	public QQAccessToken(JSONObject info) {
		mQQLoginInfo = info;
	}
	
	@Override
	public String getAccessToken() {
		// Stays null when the "access_token" key is missing, because getString throws and the
		// exception is only logged.
		String accessToken = null;
		try {
			accessToken = mQQLoginInfo.getString("access_token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return accessToken;
	}

	@Override
	protected OtherPlatform setOtherPlatform() {
		return OtherPlatform.OTHER_PLAT_QQ;
	}

	@Override
	public String getAppId() {
		return "";
	}
}
