/*
 * Reply to a comment reply with no fields beyond BaseHttpResponse.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class ReplyCommentResponse extends BaseHttpResponse{
}
