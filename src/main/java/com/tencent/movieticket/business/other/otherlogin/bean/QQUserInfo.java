/*
 * Builds a WYUserInfo from a QQ token and QQ profile JSON once, in the constructor, and returns
 * that same object from every toOurUserInfo call, so callers share its state.
 */
package com.tencent.movieticket.business.other.otherlogin.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.connect.auth.QQToken;
import com.tencent.movieticket.business.other.OtherPlatform;
import com.pribero.sdk.login.WYUserInfo;

import org.json.JSONObject;

public class QQUserInfo extends AuthUser {

	/**
	 * Gson fills the fields reflectively here, so this path does not run the two-argument
	 * constructor below.
	 */
	public static QQUserInfo getInfo(JsonObject object) {
		Gson gson = new Gson();
		return gson.fromJson(object, QQUserInfo.class);
	}
	
	private WYUserInfo mUserInfo = new WYUserInfo();
	
	public QQUserInfo(QQToken token, JSONObject json) {
		mUserInfo.setOpenId(token.d());
        String sex = json.optString("gender");
        if ("".equals(sex)) {
        	mUserInfo.setSex("1");
        } else if ("".equals(sex)) {
        	mUserInfo.setSex("2");
        }
        // optString yields an empty string for a missing key, so figureurl_qq_2 falls back to
        // figureurl_qq_1 when it is absent or empty.
        String url2 = json.optString("figureurl_qq_2");
        if (TextUtils.isEmpty(url2)) {
        	url2 = json.optString("figureurl_qq_1");
        }
        mUserInfo.setPhoto(url2);
        mUserInfo.setNickName(json.optString("nickname"));
        mUserInfo.setPlatId("12");
	}
	
	@Override
	protected OtherPlatform setOtherPlatform() {
		return OtherPlatform.OTHER_PLAT_QQ;
	}

	@Override
	public WYUserInfo toOurUserInfo() {
		return mUserInfo;
	}
}
