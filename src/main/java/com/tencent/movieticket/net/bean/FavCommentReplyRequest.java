/*
 * Request carrying a movieId and a want value, both public strings set at construction and stored
 * unchanged.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class FavCommentReplyRequest extends BaseCacheRequest implements UnProguardable {

    public String movieId;

    public String want;

    public FavCommentReplyRequest(String movieId, String want) {
        this.movieId = movieId;
        this.want = want;
    }
}
