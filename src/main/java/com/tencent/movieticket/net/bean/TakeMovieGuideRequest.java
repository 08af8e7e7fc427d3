/*
 * Builds a request that carries only a movie id.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class TakeMovieGuideRequest extends BaseCacheRequest implements UnProguardable{

    public String movieId;

    public TakeMovieGuideRequest(String movieId) {
        this.movieId = movieId;
    }
}
