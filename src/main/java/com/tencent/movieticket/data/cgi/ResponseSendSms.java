/*
 * Has no fields or methods besides those BaseResponse provides.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseSendSms extends BaseResponse {
}
