/*
 * Request bean carrying a movie id, a p_id and a status; the constructor stores all three exactly
 * as given, with no defaults or checks.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class FilmUrineRequest extends BaseCacheRequest implements UnProguardable {
    public String movieId;
    public String p_id;
    public String status;

    public FilmUrineRequest(String movieId, String p_id, String status) {
        this.movieId = movieId;
        this.p_id = p_id;
        this.status = status;
    }
}
