/*
 * Builds the request that favors or unfavors, using the same URL either way. It uses POST by
 * default and DELETE after setFavorType(true), and the method is chosen from isCancel each time
 * httpType is read.
 */
package com.tencent.movieticket.show.net.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

/**
 * 对点评点赞或取消点赞
 *
 */

public class ShowFavorParam extends YPParam {

    private static final String PATH = "/v1/shows/%s/favor";
    /**
     * Defaults to false, so without a call to setFavorType the request is a POST.
     */
    private boolean isCancel;

    @Override
    public HttpType httpType() {
        if (!isCancel) {
            return HttpType.POST; // 点赞
        } else {
            return HttpType.DELETE; // 取消点赞
        }
    }

    /**
     * 设置是否是取消点赞，默认是点赞
     * @param isCancel true－>取消点赞 false－>点赞
     */
    public void setFavorType(boolean isCancel) {
        this.isCancel = isCancel;
    }

    /**
     * 设置请求路径中的 id
     * @param showId
     */
    public void setPath(String showId) {
        this.url(YPApiConfig.commentUrl + String.format(PATH, showId));
    }
}
