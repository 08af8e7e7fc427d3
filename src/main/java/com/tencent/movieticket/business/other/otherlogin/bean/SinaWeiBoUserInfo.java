/*
 * Converts a Weibo SDK User into a new WYUserInfo on each call, copying the screen name, id string
 * and avatar_hd field.
 */
package com.tencent.movieticket.business.other.otherlogin.bean;

import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.movieticket.business.other.OtherPlatform;
import com.pribero.sdk.login.WYUserInfo;

public class SinaWeiBoUserInfo extends AuthUser {

	private User mUser;
	public SinaWeiBoUserInfo(User user) {
		this.mUser = user;
	}
	
	@Override
	protected OtherPlatform setOtherPlatform() {
		return OtherPlatform.OTHER_PLAT_SINA_WEIBO;
	}

	@Override
	public WYUserInfo toOurUserInfo() {
		// A fresh object is built per call, so callers never share one; mUser must be non-null or
		// this throws.
		WYUserInfo userInfo = new WYUserInfo();
		userInfo.setNickName(mUser.screen_name);
		userInfo.setOpenId(mUser.idstr);
		userInfo.setPhoto(mUser.avatar_hd);
		if ("".equals(mUser.gender)) {
			userInfo.setSex("1");
        } else if ("".equals(mUser.gender)) {
        	userInfo.setSex("2");
        }
		userInfo.setPlatId("10");
		return userInfo;
	}

	
}
