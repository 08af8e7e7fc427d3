/*
 * Response whose data payload is a single int, which is zero when unset.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;

public class ShowWishResponse extends BaseHttpResponse {
    public int data;
}
