/*
 * Holds WeChat OAuth token fields behind getters and tags them as the Weixin platform.
 */
package com.tencent.movieticket.business.other.otherlogin.bean;

import com.tencent.movieticket.business.other.OtherPlatform;

public class WXAccessToken  extends AuthToken {

	/**
	 * No method in this class assigns these six fields, so each getter returns null unless
	 * something outside the class fills them.
	 */
	private String access_token;
	private String openid;
	private String refresh_token;
	private String unionid;
	private String scope;
	private String expires_in;
	private String mWeixinAccessTokenInfo;

	@Override
	public String getAccessToken() {
		return access_token;
	}

	public String getOpenId() {
		return openid;
	}

	public String getRefreshToken() {
		return refresh_token;
	}

	public String getScope() {
		return scope;
	}

	public String getExpiresIn() {
		return expires_in;
	}
	
	@Override
	protected OtherPlatform setOtherPlatform() {
		return OtherPlatform.OTHER_PLAT_WEIXIN;
	}

	@Override
	public String getAppId() {
		return "";
	}
	
	public void setWeixinAccessTokenInfo(String info) {
		mWeixinAccessTokenInfo = info;
	}

}
