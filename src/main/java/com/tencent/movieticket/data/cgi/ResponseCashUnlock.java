/*
 * Adds no members; this reply carries only what BaseResponse defines.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseCashUnlock extends BaseResponse {
}
