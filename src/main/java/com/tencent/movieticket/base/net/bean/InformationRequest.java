/*
 * Paged request for articles about one movie; the three constructors differ only in which paging
 * values they default, using page size 10 and page 1 when these are not given.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;

/**
 * 电影资讯
 */
public class InformationRequest extends BaseCacheRequest {
    /**
     * 电影对应的id
     */
    private String movieId;
    /**
     * page  int  非必选
     * 自定义分页页数，默认为1
     */
    private int    page;
    /**
     * num  int  非必选
     * 自定义单页数量，默认为10
     */
    private int    num;

    public InformationRequest(String movieId) {
        this.movieId = movieId;
        this.num = 10;
        this.page = 1;
    }

    public InformationRequest(String movieId, int page) {
        this.movieId = movieId;
        this.num = 10;
        this.page = page;
    }

    /**
     * Argument order is num before page, e.g. (id, 20, 3) asks for page 3 with 20 items per page.
     */
    public InformationRequest(String movieId, int num, int page) {
        this.movieId = movieId;
        this.num = num;
        this.page = page;
    }
}
