// Stand-in for the maker's location SDK's TencentLocationRequest (not served): how often updates come
// (interval in ms); as no fix is ever had, the detail wanted (request level) and whether a cached fix
// may answer (a(boolean)) change nothing.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private long interval = 10000L;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest a(boolean allowCache) {
        return this;
    }

    public TencentLocationRequest setInterval(long intervalMillis) {
        this.interval = intervalMillis;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }

    long getInterval() {
        return interval;
    }
}
