// Stand-in for the QQ connect SDK's UiError (not served): a failed request's code (a), message (b) and detail (c).
package com.tencent.tauth;

public class UiError {

    public final int a;
    public final String b;
    public final String c;

    public UiError(int code, String message, String detail) {
        this.a = code;
        this.b = message;
        this.c = detail;
    }
}
