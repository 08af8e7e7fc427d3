/*
 * Builds a POST that sends a comment and a score for one show. setContent and setScore add body
 * parameters, and showId sets the URL by filling the id into the comments path under
 * YPApiConfig.commentUrl.
 */
package com.tencent.movieticket.show.net.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

/**
 * 发送或修改评论
 *
 */

public class ShowChangeCommentParam extends YPParam {

    // json 中各字段
    private static final String KEY_CONTENT = "content"; // 用户评论内容
    private static final String KEY_SCORE   = "score";   // 评分
    /**
     * With showId "7", the formatted path is /v1/shows/7/comments.
     */
    private static final String PATH        = "/v1/shows/%s/comments";  //id需要自己补上

    @Override
    public HttpType httpType() {
        return HttpType.POST;
    }

    /**
     * 设置评论的内容
     * @param content 评论内容
     */
    public void setContent(String content) {
        this.addParams(params, KEY_CONTENT, content);
    }

    /**
     * 设置评分
     * @param score
     */
    public void setScore(int score) {
        // The score is sent as its decimal string, so 4 becomes "4"; no range check is made here.
        this.addParams(params, KEY_SCORE, String.valueOf(score));
    }

    /**
     * 设置showId
     * @param showId
     */
    public void showId(String showId) {
        this.url(YPApiConfig.commentUrl + String.format(PATH, showId));
    }
}
