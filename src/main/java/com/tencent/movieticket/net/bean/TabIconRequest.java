/*
 * Builds the tab icon request, set up in the constructor to use the inherited cache-or-network
 * mode and given a cache lifetime of one day.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class TabIconRequest extends BaseCacheRequest implements UnProguardable {

    public TabIconRequest() {
        // Runs for every instance, so no caller needs to choose a fetch mode.
        fromCacheOrNet();
    }

    // one day in milliseconds
    @Override
    public long cacheValidTime() {
        return 24 * 60 * 60 * 1000L;
    }
}
