/*
 * Holds a page of comments and a total count. appendComments adds a loaded page while skipping ids
 * already present, appendOrUpdateCommentLists puts the user's own comment first or replaces it in
 * place, and updateSameComment does the id-based replacement that both of these rely on.
 */
package com.tencent.movieticket.business.data;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 评论数据
 */
public class CommentData {

    public int totalCount;

    public List<Comment> comments;

    public transient boolean isRecommend = false;

    /**
     * 1.在触发上拉加载，返回的数据append到原有的list
     */
    public void appendComments(List<Comment> lists) {

        if (lists != null) {
            // Collects the ids already in the list so that incoming comments can be checked
            // against them.
            Set<String> setStr = new HashSet<String>();
            if (comments != null) {
                for (Comment co : comments) {
                    if (setStr.contains(co.id) != true) {
                        setStr.add(co.id);
                    }
                }
            }
            if (this.comments != null) {
                for (Comment co : lists) {
                    // Only ids already in the list are filtered out; duplicates inside the
                    // incoming list itself are all added, so existing ids {1,2} and incoming
                    // [2,3,3] append 3 twice.
                    if (setStr.contains(co.id) != true) {
                        this.comments.add(co);
                    }
                }
            } else {
                // The caller's list is adopted as is, so later appends also change that list.
                this.comments = lists;

            }
        }
    }

    /**
     * 2.更新自己发表的评论到点赞列表的首部
     */
    public void appendOrUpdateCommentLists(Comment comment) {
        if (comments != null) {
            Comment sameComment = updateSameComment(comment);
            // totalCount grows only when a new comment is added; nothing happens when comments is
            // null.
            if (sameComment == null && comment != null) {
                comments.add(0, comment);
                totalCount++;
            }
        }
    }

    /**
     * 3.用传入的评论替换列表中相同ID的评论
     *
     * @return 被替换的评论，没有则为null
     */
    public Comment updateSameComment(Comment comment) {
        Comment comment2 = null;
        if (comments != null && !comments.isEmpty()) {

            int count = comments.size();
            for (int i = 0; i < count; i++) {
                comment2 = comments.get(i);
                // Uses Comment.equals, so this replaces the first entry with the same id and
                // returns the entry it replaced.
                if (comment2 != null && comment2.equals(comment)) {
                    comments.set(i, comment);

                    return comment2;
                }
            }
        }

        return null;
    }
}
