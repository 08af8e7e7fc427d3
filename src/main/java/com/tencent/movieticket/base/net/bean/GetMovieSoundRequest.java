/*
 * Requests the voice pack for one movie; the movie id given at construction is its only parameter.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 拉取某场电影语音包
 */
public class GetMovieSoundRequest extends BaseCacheRequest implements UnProguardable{
    //*********参数
    public String movieId;

    public GetMovieSoundRequest(String movieId){
        this.movieId = movieId;
    }
}
