/*
 * Request naming the comment to delete by its commentId; everything else is inherited from
 * BaseCacheRequest.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class DelCommentRequest extends BaseCacheRequest implements UnProguardable {

    public String commentId;

    public DelCommentRequest(String commentId) {
        this.commentId = commentId;
    }
}
