/*
 * Adds nothing to BaseResponse; an instance holds only what BaseResponse holds.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseAddComment extends BaseResponse
{
}
