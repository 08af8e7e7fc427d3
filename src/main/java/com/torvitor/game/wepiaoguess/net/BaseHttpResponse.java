/*
 * Holds the msg and ret fields common to every reply; ret is exposed as the status, and callers
 * treat 1 as success.
 */
package com.torvitor.game.wepiaoguess.net;

/**
 * 定义了网络请求返回数据的基本格式
 */
public class BaseHttpResponse {

    private String msg;
    private int ret;
    
	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return ret;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int ret) {
		this.ret = ret;
	}
	
	
	
}
