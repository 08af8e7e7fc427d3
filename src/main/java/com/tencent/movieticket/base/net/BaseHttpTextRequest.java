/*
 * Base for requests sent through ApiDataAdapter's plain-text protocol adapter, unsigned and with
 * no headers. Its cache mode 0 matches none of ApiManager's cache modes and shouldCache is false,
 * so it always goes to the network and is never cached.
 */
package com.tencent.movieticket.base.net;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.Map;

public class BaseHttpTextRequest implements ApiConfiguration.ICacheRequest, ApiConfiguration.IRequest, UnProguardable {


    @Override
    public int getCacheMode() {
        return 0;
    }

    @Override
    public long cacheValidTime() {
        return 0;
    }

    @Override
    public boolean shouldCache() {
        return false;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public WYSignConstructor getSignConstructor() {
        return WYSignConstructor.getDefaultSigner();
    }

    @Override
    public boolean isSign() {
        return false;
    }

    @Override
    public Map headers() {
        return null;
    }
}
