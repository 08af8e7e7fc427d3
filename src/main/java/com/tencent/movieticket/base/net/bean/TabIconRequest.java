/*
 * Requests tab icon data, read from cache or the network, with a cached copy kept valid for one
 * day.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 底部tab icon上的小红点等
 */


public class TabIconRequest extends BaseCacheRequest implements UnProguardable {
    public TabIconRequest() {
        super();
        fromCacheOrNet();
    }

    /**
     * 86400000 ms is 24 × 60 × 60 × 1000.
     */
    @Override
    public long cacheValidTime() {
        // 一天
        return 86400000L;
    }
}
