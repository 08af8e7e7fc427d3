/*
 * Request carrying a single movie id, stored as given with no validation.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MyFilmBuyedRequest extends BaseCacheRequest implements UnProguardable {
    public String movieId;
    public MyFilmBuyedRequest(String movieId) {
        this.movieId = movieId;
    }
}
