/*
 * Request carrying one movie id, set in the constructor, for removing a movie guide.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class RemoveMovieGuideRequest extends BaseCacheRequest implements UnProguardable {

    public String movieId;

    public RemoveMovieGuideRequest(String movieId) {
        this.movieId = movieId;
    }
}
