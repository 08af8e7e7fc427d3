/*
 * Supplies a request base with caching and signing both off: no cache, null key, zero cache mode
 * and valid time, no extra headers, and isSign false.
 */
package com.tencent.movieticket.net;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.Map;

public class BaseHttpTextRequest implements ApiConfiguration.ICacheRequest, ApiConfiguration.IRequest, UnProguardable {

    @Override
    public boolean shouldCache() {
        return false;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public int getCacheMode() {
        return 0;
    }

    @Override
    public long cacheValidTime() {
        return 0;
    }

    @Override
    public Map headers() {
        return null;
    }

    @Override
    public boolean isSign() {
        return false;
    }

    @Override
    public WYSignConstructor getSignConstructor() {
        // Returns the shared singleton, so a change made to its sign name or type through
        // setSignNameAndSecret affects every holder of it.
        return WYSignConstructor.getDefaultSigner();
    }
}
