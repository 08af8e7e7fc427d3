/*
 * Request carrying a movie id and a camp name. The constructor takes movieId first, even though
 * campName is declared first.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class IncrMovieCampRequest extends BaseCacheRequest implements UnProguardable {
    public String campName;
    public String movieId;

    public IncrMovieCampRequest(String movieId, String campName) {
        this.campName = campName;
        this.movieId = movieId;
    }
}
