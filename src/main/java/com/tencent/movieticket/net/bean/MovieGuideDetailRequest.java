/*
 * Request parameters for one movie's guide detail. The constructor stores the movie id and city id
 * unchanged in public fields.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;

/**
 * 电影介绍请求类
 */
public class MovieGuideDetailRequest extends BaseCacheRequest {
    /**
     * 电影Id
     */
    public String movieId;
    /**
     * 城市Id
     */
    public String cityId;
    
    public MovieGuideDetailRequest(String movieId, String cityId) {
        this.movieId = movieId;
        this.cityId = cityId;
    }
}
