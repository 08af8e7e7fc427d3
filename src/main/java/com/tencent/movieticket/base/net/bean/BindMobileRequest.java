/*
 * Request body for binding a mobile number to an account. The constructor copies account
 * identifiers from a user info object into the inherited request fields and stores the mobile
 * number and code beside them.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

public class BindMobileRequest extends BaseCacheRequest implements UnProguardable{

	public String mobileNo;
	public String code;
	public String otherId;

	// intentionally empty: user fields are taken from the constructor
	public void setUserInfo(WYUserInfo userInfo) {
	}

	public BindMobileRequest(WYUserInfo userInfo, String mobile, String code) {
		if (userInfo != null) {
			this.uid = userInfo.getUID();
			this.openId = userInfo.getOpenId();
			this.unionId = userInfo.getUnionId();
			// platId goes into otherId. When userInfo is null, uid, openId, unionId and otherId
			// keep whatever the base request gave them.
			this.otherId = userInfo.getPlatId();
		}
		this.code = code;
		this.mobileNo = mobile;
	}

}
