/*
 * Adapts a Weibo SDK Oauth2AccessToken to AuthToken and tags it as the Sina Weibo platform.
 */
package com.tencent.movieticket.business.other.otherlogin.bean;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.movieticket.business.other.OtherPlatform;

public class SinaWeiBoToken extends AuthToken {

	private Oauth2AccessToken mSinaAccessToken;
	
	public SinaWeiBoToken(Oauth2AccessToken mSinaAccessToken) {
		this.mSinaAccessToken = mSinaAccessToken;
	}
	
	@Override
	public String getAccessToken() {
		// A null SDK token gives a null access token instead of an exception.
		return mSinaAccessToken==null?null:mSinaAccessToken.getToken();
	}

	@Override
	protected OtherPlatform setOtherPlatform() {
		return OtherPlatform.OTHER_PLAT_SINA_WEIBO;
	}

	@Override
	public String getAppId() {
		return "";
	}

}
