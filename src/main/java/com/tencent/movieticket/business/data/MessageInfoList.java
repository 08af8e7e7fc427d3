/*
 * Holds one page of messages along with its paging counters: current page, page count, page size
 * and total count.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class MessageInfoList implements UnProguardable {
	public int current;
	public int totalPage;
	public int pageSize;
	public int total;

	public List<MessageInfo> message;
}
