/*
 * Request carrying a single movie id, stored unchanged; it adds nothing else to BaseCacheRequest.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MyFilmDataRequest extends BaseCacheRequest implements UnProguardable {
    public String movieId;

    public MyFilmDataRequest(String movieId) {
        this.movieId = movieId;
    }
}
