/*
 * Paged list of movies now showing in a city, ten per page, using a cache entry younger than
 * thirty seconds in place of the network.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 正在热映电影列表
 *
 */
public class MovieListPageRequest extends BaseCacheRequest implements UnProguardable{
    public String cityId;

    public int num;

    public int page;

    public MovieListPageRequest(String cityId, int page) {
        this.cityId = cityId;
        this.num = 10;
        this.page = page;
        fromValidCacheOrNet();
    }

    @Override
    public long cacheValidTime() {
        return 30 * 1000;
    }

    @Override
    public String getKey() {
        // e.g. cityId "10" and page 2 give "cityId:10page:2num:10userId:" followed by userId.
        return "cityId:" + cityId + "page:" + page + "num:" + num +  "userId:" + userId;
    }
}
