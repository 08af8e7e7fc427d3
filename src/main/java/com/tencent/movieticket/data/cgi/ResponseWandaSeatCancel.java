/*
 * Adds no members; this reply carries only BaseResponse state.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseWandaSeatCancel extends BaseResponse {
}
