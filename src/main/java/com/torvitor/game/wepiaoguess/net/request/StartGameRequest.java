/*
 * Holds one int pid, given to the constructor and replaceable later through setPid.
 */
package com.torvitor.game.wepiaoguess.net.request;

/**
 * 文件名：StartGameRequest<br>
 * 描述：开始匹配/选择题包对战 Request<br>
 */
public class StartGameRequest {

    public StartGameRequest(int pid) {
        this.pid = pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    private int pid;
}
