/*
 * Builds a GET for one page of replies. setPage and setNum add the page and num query parameters,
 * and setPath fills the given id into the reply path, the same path ShowAddReplyParam posts to.
 */
package com.tencent.movieticket.show.net.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

/**
 * 获取对应评论的回复
 *
 */

public class ShowReplyListParam extends YPParam {

    private static final String KEY_PAGE = "page";
    private static final String KEY_NUM  = "num";
    private static final String PATH     = "/v1/shows/%s/reply";
    /**
     * Public page size of 10 for callers; num is only sent when setNum is called.
     */
    public int NUM = 10;

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    /**
     * 第几页
     * @param page
     */
    public void setPage(int page) {
        this.addParams(params, KEY_PAGE, String.valueOf(page));
    }

    /**
     * 每页多少条数据
     * @param num 每页多少条数据
     */
    public void setNum(int num) {
        this.addParams(params, KEY_NUM, String.valueOf(num));
    }

    public void setPath(String commentID) {
        // With "42", the URL ends in /v1/shows/42/reply under YPApiConfig.commentUrl.
        this.url(YPApiConfig.commentUrl + String.format(PATH, commentID));
    }
}
