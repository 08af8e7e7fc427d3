/*
 * Per-city events request that reads from both cache and network.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 节目单和精彩活动
 */
public class EventsRequest extends BaseCacheRequest implements UnProguardable {

    public String city;

    public EventsRequest(String city) {
        this.city = city;
        fromCacheAndNet();
    }

    @Override
    public String getKey() {
        // The key depends only on city, so requests for the same city share one key. For example,
        // city "10" gives "city:10".
        return "city:" + city;
    }
}
