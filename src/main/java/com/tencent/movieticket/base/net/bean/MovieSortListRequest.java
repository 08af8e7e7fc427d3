/*
 * City movie list filtered by status and ordered by a sort key, cached for thirty seconds, with
 * supportLimit choosing between cache-then-network and valid-cache-or-network.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 某个城市的电影列表
 */
public class MovieSortListRequest extends BaseCacheRequest implements UnProguardable {
    /**
     * 城市ID
     */
    public String cityId;
    /**
     * 电影状态，1表示正在热映，2表示即将上映
     */
    public String status;

    /**
     * Takes one of the SORT_ constants below; it is part of the cache key, so each ordering is
     * cached separately.
     */
    public String sort;

    public MovieSortListRequest(String cityId, String status,String sort, String uid, boolean supportLimit) {
        this.cityId = cityId;
        this.status = status;
        this.sort = sort;
        this.uid = uid;
        if (!supportLimit) {
            fromCacheAndNet();//先缓存后网络
        } else {
            fromValidCacheOrNet();//有效缓存优先，否则走网络
        }
    }

    /**
     * 正在热映电影。
     */
    public static final String STATUS_HOT = "1";

    /**
     * 即将上映电影。
     */
    public static final String STATUS_COMING_SOON = "2";

    /**
     * 排序方式。
     */
    public static final String  SORT_TIME = "";
    public static final String  SORT_INIT_SCORE = "initscore";
    public static final String  SORT_SEEN_COUNT = "seencount";
    public static final String  SORT_WANT_COUNT = "wantcount";
    public String method;



    @Override
    public long cacheValidTime() {
        // 30 * 1000 ms, i.e. thirty seconds.
        return 30 * 1000;
    }

    @Override
    public String getKey() {
        // e.g. cityId "1" with STATUS_HOT and SORT_SEEN_COUNT gives
        // "cityId:1status:1sort:seencount"; uid is not included.
        return "cityId:" + cityId + "status:" + status + "sort:" + sort;
    }

}
