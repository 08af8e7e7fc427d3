/*
 * Has no fields or methods of its own past BaseResponse.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseFollowCinema extends BaseResponse {
}
