/*
 * Request parameters for one movie id, with a fixed from code, a cache key built from the id and a
 * five-minute cache lifetime.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class FilmPeopleRequest extends BaseCacheRequest implements UnProguardable {
    public String movieId;


    public FilmPeopleRequest(String movieId) {
        this.movieId = movieId;
        from = "7000020002";
        // Called only after movieId and from are set, so getKey already yields the final key.
        fromValidCacheOrNet();
    }

    @Override
    public long cacheValidTime() {
        // 1000 * 60 * 5 = 300000 ms, i.e. five minutes.
        return 1000 * 60 * 5;
    }

    @Override
    public String getKey() {
        return "FilmPeopleRequest KEY:" + movieId;
    }
}
