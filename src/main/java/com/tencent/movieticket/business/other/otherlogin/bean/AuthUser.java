/*
 * Base for third-party login profiles: each subclass tags its platform and converts itself into a
 * WYUserInfo.
 */
package com.tencent.movieticket.business.other.otherlogin.bean;

import com.tencent.movieticket.business.other.OtherPlatform;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

public abstract class AuthUser implements UnProguardable {

	public OtherPlatform otherPlatform;
	
	public AuthUser() {
		// The override runs before subclass fields are initialized, so it must return a constant,
		// as each one shown does.
		otherPlatform = setOtherPlatform();
	}
	
	public OtherPlatform getOtherPlatform() {
		return otherPlatform;
	}
	
	protected abstract OtherPlatform setOtherPlatform();
	
	public abstract WYUserInfo toOurUserInfo();
}
