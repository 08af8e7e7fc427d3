/*
 * A version-check request that sends the installed app's version code, read once when the request
 * is built.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * des:版本更新
 */
public class UpdateRequest extends BaseCacheRequest implements UnProguardable {

	public int versionCode;

	public UpdateRequest() {
		versionCode = DeviceIdTools.getAppVersionCode();
	}
}
