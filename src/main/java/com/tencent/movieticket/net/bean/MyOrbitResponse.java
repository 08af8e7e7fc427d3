/*
 * Response model whose data is a single Orbit object.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.Orbit;
import com.tencent.movieticket.net.BaseHttpResponse;

public class MyOrbitResponse extends BaseHttpResponse{
    public Orbit data;
}
