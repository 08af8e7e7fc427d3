/*
 * Builds a GET for one page of a show's comments. setPage, setNum and setSortBy add query
 * parameters under page, num and sortBy, and setPath fills the id into the comments path under
 * YPApiConfig.commentUrl.
 */
package com.tencent.movieticket.show.net.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

/**
 * 评论list接口
 *
 */

public class ShowCommentListParam extends YPParam {

    // json 中各字段
    private static final String KEY_PAGE  = "page";       // 第x页
    private static final String KEY_NUM   = "num";        // 每页多少条数据
    /**
     * Key under which setSortBy sends the sort order.
     */
    private static final String KEY_SCORE = "sortBy";     // 排序方式

    private static final String PATH = "/v1/shows/%s/comments"; // 自己设置id

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    /**
     * 设置分页页数
     * @param page
     */
    public void setPage(int page) {
        // The page is sent as a decimal string, so 2 becomes "2".
        this.addParams(params, KEY_PAGE, String.valueOf(page));
    }

    /**
     * 设置每页多少条数据
     * @param num
     */
    public void setNum(int num) {
        this.addParams(params, KEY_NUM, String.valueOf(num));
    }

    public void setPath(String path) {
        // With path "7", the URL ends in /v1/shows/7/comments. This is the same path
        // ShowChangeCommentParam posts to, told apart only by the GET method.
        this.url(YPApiConfig.commentUrl + String.format(PATH, path));
    }

    /**
     * 设置排序方式
     * @param sortBy
     */
    public void setSortBy(String sortBy) {
        this.addParams(params, KEY_SCORE, sortBy);
    }
}
