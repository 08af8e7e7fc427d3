/*
 * Cached city list request that reads both the cache and the network, with entries valid for an
 * hour.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class CityRequest extends BaseCacheRequest implements UnProguardable{

    public CityRequest() {
        super();
        // Called in the constructor, so every instance uses both sources.
        fromCacheAndNet();
    }

    @Override
    public long cacheValidTime() {
        // 3600000 ms is one hour.
        return 3600000L;
    }
}
