/*
 * A base holder for a server reply's status code and message, where getStatus and setStatus read
 * and write the field named ret.
 */
package com.pribero.super8.net;

public class BaseHttpResponse {

    private int ret;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.ret = status;
    }
}
