/*
 * Movie list request for a city filtered by one of the STATUS_ constants, with a cache validity of
 * 30000 and a key built only from city and status.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MovieListRequest extends BaseCacheRequest implements UnProguardable {
    public static final String STATUS_HOT = "1";
    public static final String STATUS_COMING_SOON = "2";
    public String cityId;
    public String status;

    public MovieListRequest(String cityId, String status, String uid, boolean andNet) {
        this.cityId = cityId;
        this.status = status;
        this.uid = uid;
        // The mode is fixed here at construction: andNet false chooses fromCacheAndNet, and andNet
        // true chooses fromValidCacheOrNet.
        if (!andNet) {
            fromCacheAndNet();
        } else {
            fromValidCacheOrNet();
        }
    }

    @Override
    public long cacheValidTime() {
        return 30000;
    }

    @Override
    public String getKey() {
        return "cityId:" + cityId + "status:" + status;
    }
}
