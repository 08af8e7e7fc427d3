/*
 * Response with no fields of its own; it offers only what BaseHttpResponse provides.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class MessageReadAllResponse extends BaseHttpResponse {
}
