/*
 * Order list request starting at page 1. Its cache key joins uid, openId and unionId with colons,
 * so the page does not change the key.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class OrderListRequest extends BaseCacheRequest implements UnProguardable {
    public int page = 1;

    @Override
    public String getKey() {
        return uid + ":" + openId + ":" + unionId;
    }
}
