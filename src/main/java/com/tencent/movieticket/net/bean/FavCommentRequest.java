/*
 * Favours or unfavours a comment on a movie; favor stays null until setFavor is called.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class FavCommentRequest extends BaseCacheRequest implements UnProguardable {

    public String movieId;
    public String commentId;

    public String favor;

    public FavCommentRequest(String movieId, String commentId) {
        this.movieId = movieId;
        this.commentId = commentId;
    }

    public void setFavor(boolean isFav) {
        // true becomes "1", and false becomes "0".
        favor = isFav ? "1" : "0";
    }
}
