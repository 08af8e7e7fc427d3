/*
 * Request naming the movie for the remove-guide call by its id.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class RemoveMovieGuideRequest extends BaseCacheRequest implements UnProguardable {

    public String movieId;

    public RemoveMovieGuideRequest(String pMovieId) {
        movieId = pMovieId;
    }
}
