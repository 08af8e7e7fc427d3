/*
 * Parsed reply whose whole payload is one int held in data.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class ShowWishResponse extends BaseHttpResponse {

    public int data;

}
