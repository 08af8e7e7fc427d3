/*
 * Response whose payload is a single AnnounceInfo in the data field.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.AnnounceInfo;
import com.tencent.movieticket.net.BaseHttpResponse;

public class AnnounceResponse extends BaseHttpResponse {
	
	public AnnounceInfo data;
	
	

}
