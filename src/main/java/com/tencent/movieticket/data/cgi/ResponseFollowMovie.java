/*
 * Adds no members, so only BaseResponse state travels with this reply.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseFollowMovie extends BaseResponse {
}
