/*
 * Plain holder for the common result fields of a server reply: a result code and message, a token
 * and a redirect URL. Every field starts as null and changes only through its setter. Nothing here
 * parses or validates the values.
 */
package com.tencent.movieticket.data.cgi;

public class BaseResponse {
    private String resultCode = null;
    private String resultMessage = null;
    private String token = null;
    private String redirectUrl = null;

    public String getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
