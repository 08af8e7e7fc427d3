/*
 * Base for third-party login tokens: each subclass supplies the access token, app id and platform
 * tag.
 */
package com.tencent.movieticket.business.other.otherlogin.bean;

import com.tencent.movieticket.business.other.OtherPlatform;
import com.pribero.sdklite.share.build.UnProguardable;

public abstract class AuthToken implements UnProguardable {

	private OtherPlatform otherPlatform;
	
	public AuthToken() {
		// This calls the subclass override before the subclass's own fields are set, so overrides
		// must not read those fields.
		otherPlatform = setOtherPlatform();
	}
	
	abstract public String getAccessToken();
	
	abstract public String getAppId();
	
	protected abstract OtherPlatform setOtherPlatform();
	
	public OtherPlatform getOtherPlatform() {
		return otherPlatform;
	}
}
