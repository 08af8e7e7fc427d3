package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

/**
 * No payload fields; rely on the base response status and message.
 */
public class FavCommentResponse extends BaseHttpResponse {

}
