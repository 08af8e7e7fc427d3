/*
 * Requests the pickup-guide reminder state, sending the constructor's mpId in the movieId field.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 取影引导
 */

public class TakeMovieGuideRequest extends BaseCacheRequest implements UnProguardable {
    public TakeMovieGuideRequest(String mpId) {
        this.movieId = mpId;
    }

    public String movieId;

}
