/*
 * Holds a total count and a list of CommentsBean through plain accessors with no checks.
 */
package com.tencent.movieticket.film.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

/**
 * 影人发出的影评列表 model
 */

public class CreaterCommentsList implements UnProguardable {

    private int totalCount;
    private List<CommentsBean> comments;

    public List<CommentsBean> getComments() {
        return comments;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    /**
     * Adds Serializable to PeopleSayBean and declares no members of its own.
     */
    public static class CommentsBean extends PeopleSayBean implements UnProguardable, Serializable{
    }
}
