/*
 * Carries one parsed EventShareInfo in data, or null when the payload has none.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.event.EventShareInfo;
import com.tencent.movieticket.net.BaseHttpResponse;

public class EventShareInfoResponse extends BaseHttpResponse {

    public EventShareInfo data;

}
