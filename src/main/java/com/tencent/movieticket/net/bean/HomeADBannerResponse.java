/*
 * Response whose data field carries the returned Event objects as an ArrayList.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.Event;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.ArrayList;

public class HomeADBannerResponse extends BaseHttpResponse {

    public ArrayList<Event> data;

}
