/*
 * Parsed reply list: the parent comment, its replies, and a total count that arrives as a string.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.Comment;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.List;

public class CommentRepliesResponse extends BaseHttpResponse {

    public CommentRepliesData data;

    public static class CommentRepliesData {
        public Comment comment;
        public List<Comment> replies;
        public String totalCount;

        public int getTotalCount() {
            // Throws NumberFormatException when totalCount is null or not a decimal integer; for
            // example, "12" gives 12.
            return Integer.parseInt(totalCount);
        }
    }

}
