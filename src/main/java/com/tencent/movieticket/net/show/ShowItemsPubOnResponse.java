/*
 * Response whose data payload is a single integer, with no validity check of its own.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;

public class ShowItemsPubOnResponse extends BaseHttpResponse {
    public int data;
    
}
