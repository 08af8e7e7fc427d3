/*
 * Carries the favourite-cinema payload as one FavCinemaInfo object.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.FavCinemaInfo;
import com.tencent.movieticket.net.BaseHttpResponse;

public class FavCinemaListResponse extends BaseHttpResponse {

    public FavCinemaInfo data;
}
