/*
 * Request that enables fromCacheAndNet in its constructor. It builds its key from the city, so
 * "Beijing" gives "city:Beijing".
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class HomeADBannerRequest extends BaseCacheRequest implements UnProguardable {

    public String city;


    public HomeADBannerRequest(String city) {
        this.city = city;
        fromCacheAndNet();
    }

    @Override
    public String getKey() {
        return "city:" + city;
    }
}
