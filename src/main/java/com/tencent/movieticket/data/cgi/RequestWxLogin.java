/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.movieticket.data.cgi;

public class RequestWxLogin
{
}
