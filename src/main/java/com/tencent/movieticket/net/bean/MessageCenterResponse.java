/*
 * Response whose data field holds a list of MessageCenter entries from the reply.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.MessageCenter;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.List;

public class MessageCenterResponse extends BaseHttpResponse {
	public List<MessageCenter> data;
}
