/*
 * Response whose data is a single Orbit object.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.Orbit;

public class MyOrbitResponse extends BaseHttpResponse {

    public Orbit data;
}
