/*
 * Request whose only parameter is the inherited uid, copied from the given user info. With a null
 * user info, uid is left untouched.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

public class GetUeserInfoByUidRequest extends BaseCacheRequest implements
		UnProguardable {

	public GetUeserInfoByUidRequest(WYUserInfo userInfo) {
		if (userInfo != null) {
			this.uid = userInfo.getUID();
		}
	}

}
