/*
 * Declares nothing beyond BaseResponse; the reply holds only the inherited state.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseFeedBack extends BaseResponse {
}
