/*
 * Carries the version update details returned by the server in data.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.UpdateVersion;

/**
 * des:版本更新
 */
public class UpdateResponse extends BaseHttpResponse{

	public UpdateVersion data;
	
}
