/*
 * Reply to posting a comment; data.commentId holds the id the server assigned.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class PublishCommentResponse extends BaseHttpResponse{

    public PublishCommentData data;
    public static class PublishCommentData {

        public String commentId;
    }
}
