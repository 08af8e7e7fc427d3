/*
 * Reads back the push switch as an int status inside data.
 */
package com.torvitor.game.wepiaoguess.net.response;

import com.torvitor.game.wepiaoguess.net.BaseHttpResponse;

/**
 * 文件名：Super8PushStateResponse<br>
 * 描述：获取推送开关状态<br>
 */
public class Super8PushStateResponse extends BaseHttpResponse{

    public PushState data;

    public class PushState{
        public int status;
        public boolean getStatus() {
            // Any nonzero value counts as on: 1 or 2 give true, and 0 gives false.
            return status != 0 ;
        }
    }
}
