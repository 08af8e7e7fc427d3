/*
 * Film detail request whose key combines city, user and movie.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 电影详情
 */
public class FilmDetailRequest extends BaseCacheRequest implements UnProguardable {

    public String movieId;
    public String cityId;

    public FilmDetailRequest(String movieId, String cityId) {
        this(movieId, cityId, false);
    }

    public  FilmDetailRequest(String movieId, String cityId, boolean isCache) {
        this.movieId = movieId;
        this.cityId = cityId;
        // isCache false selects fromValidCacheOrNet, which is also the two-argument default; true
        // selects fromCacheAndNet.
        if(!isCache){
            fromValidCacheOrNet();
        }else{
            fromCacheAndNet();
        }
    }

    @Override
    public String getKey() {
        // For example, city "10", user "u1" and movie "5" give "cityId:10userId:u1movieId:5". A
        // null part appears as the text "null".
        return "cityId:" + cityId + "userId:" + userId + "movieId:" + movieId;
    }

    // 10 minutes
    @Override
    public long cacheValidTime() {
        return 600000L;
    }
}
