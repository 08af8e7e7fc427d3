/*
 * Marks a movie as watched or not; seen starts at "0", and setSeen stores "1" for true and "0" for
 * false.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class SeenRequest extends BaseCacheRequest implements UnProguardable {

    // 是否已观影，1 已看 ， 0 未看
    public String seen;

    // 电影id
    public String movieId;

    public SeenRequest( String pMovieId) {
        seen = "0";
        movieId = pMovieId;
    }

    public void setSeen(boolean isSeen) {
        if (isSeen) {
            seen = "1";
        } else {
            seen = "0";
        }
    }
}
