package com.tencent.movieticket.data.cgi;

public class BaseResponse {
    private String resultCode = null;
    private String resultMessage = null;
    private String token = null;
    private String redirectUrl = null;

    public String getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(String resultCode2) {
        this.resultCode = resultCode2;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }

    public void setResultMessage(String resultMessage2) {
        this.resultMessage = resultMessage2;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token2) {
        this.token = token2;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl2) {
        this.redirectUrl = redirectUrl2;
    }
}
