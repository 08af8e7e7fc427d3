/*
 * Builds the POST request that adds a reply. setContent puts the text under the content key, and
 * commentId sets the URL. Both write into state inherited from YPParam, which the request is built
 * from.
 */
package com.tencent.movieticket.show.net.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

/**
 * 回复(评论)信息接口
 *
 */

public class ShowAddReplyParam extends YPParam {

    // json 中各字段
    private static final String KEY_CONTENT = "content";
    /**
     * The %s slot takes the id given to commentId, so "42" yields /v1/shows/42/reply appended to
     * YPApiConfig.commentUrl.
     */
    private static final String PATH = "/v1/shows/%s/reply";

    @Override
    public HttpType httpType() {
        return HttpType.POST;
    }

    /**
     * 评论内容
     * @param userContent
     */
    public void setContent(String userContent) {
        this.addParams(params, KEY_CONTENT, userContent);
    }

    /**
     * 回复的路径
     * @param commentId
     */
    public void commentId(String commentId) {
        this.url(YPApiConfig.commentUrl + String.format(PATH, commentId));
    }
}
