/*
 * Movie list request for a city, filtered by status and ordered by one of the SORT_ values. It
 * uses the same 30000 cache validity and the same cache-mode choice as the unsorted list request.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MovieSortListRequest extends BaseCacheRequest implements UnProguardable {
    public static final String STATUS_HOT = "1";
    public static final String STATUS_COMING_SOON = "2";
    public static final String SORT_INIT_SCORE = "initscore";
    public static final String SORT_WANT_COUNT = "wantcount";
    public static final String SORT_SEEN_COUNT = "seencount";
    /**
     * The key ignores uid, so all users share the entry of a city, status and sort order.
     */
    public static final String SORT_TIME = "";
    public String cityId;
    public String status;
    public String method;
    public String sort;

    public MovieSortListRequest(String cityId, String status, String sort, String uid,
            boolean andNet) {
        this.cityId = cityId;
        this.status = status;
        this.sort = sort;
        this.uid = uid;
        // andNet false selects fromCacheAndNet; andNet true selects fromValidCacheOrNet.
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
        // Example: city "110", status "1" and sort "wantcount" give
        // "cityId:110status:1sort:wantcount". The method field is never set here and is not part
        // of the key.
        return "cityId:" + cityId + "status:" + status + "sort:" + sort;
    }
}
