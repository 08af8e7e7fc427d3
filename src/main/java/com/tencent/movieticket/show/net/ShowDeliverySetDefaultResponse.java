package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;

/**
 * Reply to making an address the default; only the common status fields are read.
 */
public class ShowDeliverySetDefaultResponse extends BaseHttpResponse {
}
