/*
 * Weather lookup for a coordinate that implements the cache and request interfaces directly,
 * opting out of caching, extra headers and signing.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.ApiConfiguration;
import com.tencent.movieticket.base.net.WYSignConstructor;
import com.tencent.movieticket.utils.hash.MD5;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.Map;

public class MoJiWeatherRequest implements ApiConfiguration.ICacheRequest, ApiConfiguration.IRequest,UnProguardable {

    private double lon;
    private double lat;

    private long timestamp;
    private String key;

    private String token = "YOUR_MOJI_TOKEN";

    public MoJiWeatherRequest(double lat, double lon , long timestamp){
        this.lat = lat;
        this.lon = lon;
        this.timestamp = timestamp;
        // key is the lowercase MD5 of a fixed prefix followed by timestamp, lat and lon as
        // strings, in that order; e.g. timestamp 1000, lat 39.9 and lon 116.4 append
        // "100039.9116.4".
        this.key = MD5.getMD5Str("YOUR_MOJI_SECRET" + this.timestamp + this.lat + this.lon).toLowerCase();
    }

    @Override
    public boolean shouldCache() {
        return false;
    }

    @Override
    public long cacheValidTime() {
        return 0;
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
    public Map headers() {
        return null;
    }

    @Override
    public boolean isSign() {
        return false;
    }

    /**
     * Although isSign returns false, this still returns the default signer rather than null.
     */
    @Override
    public WYSignConstructor getSignConstructor() {
        return WYSignConstructor.getDefaultSigner();
    }
}
