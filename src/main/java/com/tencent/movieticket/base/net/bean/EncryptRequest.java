/*
 * Request sending a string str together with a uid, both set in the constructor.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class EncryptRequest extends BaseCacheRequest implements UnProguardable{

	public String str = null;

	public EncryptRequest(String str, String uid) {
		super();
		this.str = str;
		this.uid = uid;
	}

}
