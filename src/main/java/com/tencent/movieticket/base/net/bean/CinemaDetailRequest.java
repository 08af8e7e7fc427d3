/*
 * Cached request for one cinema's details, stored under its own key for a day.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class CinemaDetailRequest extends BaseCacheRequest implements UnProguardable{

    public String cinemaId;
    public String movieId;
    public String cityId;

    public CinemaDetailRequest(String cinemaId, String movieId) {
        super();
        this.cinemaId = cinemaId;
    }

    @Override
    public String getKey() {
        // The key joins cityId, userId and cinemaId: cityId 10, userId 7 and cinemaId 12 give
        // "cityId:10userId:7cinemaId:12". A null field appears as the text null.
        return "cityId:" + cityId + "userId:" + userId + "cinemaId:" + cinemaId;
    }

    @Override
    public long cacheValidTime() {
        // 86400000 ms is 24 hours.
        return 86400000L;
    }
}
