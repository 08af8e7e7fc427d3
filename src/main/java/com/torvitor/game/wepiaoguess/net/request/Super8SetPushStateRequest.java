/*
 * Turns a boolean switch into the integer flag sent as the push-state request.
 */
package com.torvitor.game.wepiaoguess.net.request;

/**
 * 文件名：Super8SetPushStateRequest<br>
 * 描述：设置推送开关<br>
 */
public class Super8SetPushStateRequest {
    public Super8SetPushStateRequest(boolean status) {
        // true stores 1 and false stores 0, so no other value can reach the field.
        if (status)
            this.status = 1;
        else
            this.status = 0;
    }

    private int status; //status：1-打开，0-关闭
}
