/*
 * Holds a long fid and an int pid, set once in the constructor, with no accessors.
 */
package com.torvitor.game.wepiaoguess.net.request;

/**
 * 文件名：FightTARequest<br>
 * 描述：发起人机对战<br>
 */
public class FightTARequest {
    //  fid：对战的id，pid：选取的题包id
    public FightTARequest(long fid, int pid) {
        this.fid = fid;
        this.pid = pid;
    }

    private long fid;
    private int pid;
}
