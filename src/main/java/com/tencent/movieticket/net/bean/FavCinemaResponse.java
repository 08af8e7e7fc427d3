/*
 * The data field is a plain boolean, so it is false when the payload omits it.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class FavCinemaResponse extends BaseHttpResponse {

    public boolean data;
}
