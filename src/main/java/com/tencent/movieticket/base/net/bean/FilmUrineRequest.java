/*
 * Marks whether the current user has seen a movie; all three values are given at construction and
 * kept as strings, including status.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class FilmUrineRequest extends BaseCacheRequest implements UnProguardable{

    public String movieId; //电影id
    public String p_id; //当前用户的id
    public String status; //String类型，状态为1 或者0；状态为已看的话 为1，没看的话是为0


    public FilmUrineRequest(String movieId, String p_id, String status) {

        this.movieId = movieId;
        this.p_id = p_id;
        this.status = status;
    }

}
