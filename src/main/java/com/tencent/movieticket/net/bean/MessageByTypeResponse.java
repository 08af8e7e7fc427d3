/*
 * Response whose data field holds one MessageInfoList from the reply.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.MessageInfoList;
import com.tencent.movieticket.net.BaseHttpResponse;

public class MessageByTypeResponse extends BaseHttpResponse {
	public MessageInfoList data;
}
