package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class ShowItemsPubOnResponse extends BaseHttpResponse {

    /**
     * A primitive int, so it stays 0 when never assigned.
     */
    public int data;

}
