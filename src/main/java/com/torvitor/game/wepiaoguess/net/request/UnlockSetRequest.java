/*
 * Wraps one long pid, set in the constructor, for unlocking a pack.
 */
package com.torvitor.game.wepiaoguess.net.request;

/**
 * 文件名：UnlockSetRequest<br>
 * 描述：解锁题包<br>
 */
public class UnlockSetRequest {

    public UnlockSetRequest(long pid) {
        this.pid = pid;
    }

    private long pid;
}
