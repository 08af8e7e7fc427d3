/*
 * Weather query that implements the cache and request interfaces itself instead of extending
 * BaseCacheRequest. It carries latitude, longitude, a timestamp, a token and a key computed once
 * in the constructor. For caching it reports no caching, a zero lifetime and mode, and no key or
 * headers; it also reports isSign as false.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.ApiConfiguration;
import com.tencent.movieticket.net.WYSignConstructor;
import com.tencent.movieticket.utils.hash.MD5;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.Map;

public class MoJiWeatherRequest implements ApiConfiguration.ICacheRequest, ApiConfiguration.IRequest, UnProguardable {
    private double lat;
    private double lon;
    private long timestamp;
    private String token="YOUR_MOJI_TOKEN";
    private String key;

    /**
     * The fields have no setters, so key always matches the values given here. Doubles append in
     * Java's default form: timestamp 1500000000, lat 39.9 and lon 116.4 add "150000000039.9116.4"
     * after the fixed prefix, and 40.0 adds "40.0", not "40".
     */
    public MoJiWeatherRequest(double lat, double lon, long timestamp) {
        this.lat = lat;
        this.lon = lon;
        this.timestamp = timestamp;

        // key = lowercase md5 of (secret + timestamp + lat + lon)
        key = MD5.getMD5Str("YOUR_MOJI_SECRET" + timestamp + lat + lon).toLowerCase();
    }

    @Override
    public long cacheValidTime() {
        return 0;
    }

    @Override
    public int getCacheMode() {
        return 0;
    }

    @Override
    public String getKey() {
        return null;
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
        return WYSignConstructor.getDefaultSigner();
    }

    @Override
    public boolean shouldCache() {
        return false;
    }
}
