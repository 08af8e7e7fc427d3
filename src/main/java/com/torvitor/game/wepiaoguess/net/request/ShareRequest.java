/*
 * Wraps a single long fid, set once in the constructor.
 */
package com.torvitor.game.wepiaoguess.net.request;

/**
 * 文件名：ShareRequest<br>
 * 描述：分享结果<br>
 */
public class ShareRequest {

    public ShareRequest(long fid) {
        this.fid = fid;
    }

    private long fid;
}
