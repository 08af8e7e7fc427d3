/*
 * Fetches the people linked to a movie, served from a cache entry per movie id that stays valid
 * for five minutes before the network is used again.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 电影人信息接口
 */
public class FilmPeopleRequest extends BaseCacheRequest implements UnProguardable {
    //*********参数
    public String movieId;

    @Override
    public long cacheValidTime() {
        // 1000 * 60 * 5 = 300000 ms, i.e. five minutes.
        return 1000 * 60 * 5;
    }

    @Override
    public String getKey() {
        return "FilmPeopleRequest KEY:" + movieId;
    }


    public FilmPeopleRequest(String movieId) {
        this.movieId = movieId;
        from = "7000020002";
        fromValidCacheOrNet();
    }
}
