/*
 * Adds no members; only BaseResponse state is carried.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseSeeAdd extends BaseResponse {
}
