/*
 * Carries a single int fid as the body of a fight-acceptance request.
 */
package com.torvitor.game.wepiaoguess.net.request;

/**
 * 文件名：AcceptFightRequest<br>
 * 描述：接受邀请<br>
 */
public class AcceptFightRequest {
    private int fid;
    public AcceptFightRequest(int fid ) {
        this.fid = fid;
    }

}
