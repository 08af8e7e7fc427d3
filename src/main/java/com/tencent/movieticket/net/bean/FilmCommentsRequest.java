/*
 * Paged comment list for a movie, starting at page 1 with ten comments per page. sortBy holds the
 * lowercase key of a CommentSort value.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 评论列表
 */
public class FilmCommentsRequest extends BaseCacheRequest implements UnProguardable {

    public String movieId;

    public int page = 1;

    public int num = 10;

    public String sortBy;

    public FilmCommentsRequest(String movieId, CommentSort sort) {
        this.movieId = movieId;
        // Uses toString, which returns the key rather than the constant name; for example,
        // RECOMMEND gives "recommend". A null sort throws NullPointerException.
        this.sortBy = sort.toString();
    }

    public int getNum() {
        return num;
    }

    public int getPage() {
        return page;
    }

    public String getUid() {
        return uid;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Each constant holds the text that ends up in sortBy.
     */
    public enum CommentSort {
        NEW("new"),
        REPLY("reply"),
        FAVOR("favor"),
        TIME("time"),
        RECOMMEND("recommend"),
        GOOD("good"),
        BUY("buy"),
        BAD("bad");

        private String sortBy = "";

        CommentSort(String sortBy) {
            this.sortBy = sortBy;
        }

        @Override
        public String toString() {
            return this.sortBy;
        }
    }
}
