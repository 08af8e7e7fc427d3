/*
 * The response data is parsed into one CommentData and is null when absent.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.CommentData;
import com.tencent.movieticket.net.BaseHttpResponse;

public class FilmCommentsResponse extends BaseHttpResponse {

    public CommentData data;
}
