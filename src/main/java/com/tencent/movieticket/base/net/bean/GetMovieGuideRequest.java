/*
 * Asks for the guide of one movie, identified by the id given at construction.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class GetMovieGuideRequest extends BaseCacheRequest implements UnProguardable{
    //*********参数
    public String movieId;

    public GetMovieGuideRequest(String movieId){
        this.movieId = movieId;
    }
}
