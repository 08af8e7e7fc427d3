/*
 * City movie list filtered by status, with uid attached and a thirty-second cache whose use
 * depends on supportLimit.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 电影列表
 */
public class MovieListRequest extends BaseCacheRequest implements UnProguardable{
    /**
     * 1:正在热映 2:即将上映
     */
    public static final String STATUS_HOT = "1";
    public static final String STATUS_COMING_SOON = "2";

    public String cityId;

    public String status;

    public MovieListRequest(String cityId, String status, String uid, boolean supportLimit) {
        this.cityId = cityId;
        this.status = status;
        this.uid = uid;
        if (!supportLimit) {
            fromCacheAndNet();//先缓存后网络
        } else {
            fromValidCacheOrNet();//有效缓存优先，否则走网络
        }
    }

    @Override
    public long cacheValidTime() {
        // 30 * 1000 ms, i.e. thirty seconds.
        return 30 * 1000;
    }

    @Override
    public String getKey() {
        // The key holds only cityId and status, e.g. "cityId:1status:2"; uid is not part of it.
        return "cityId:" + cityId + "status:" + status;
    }
}
