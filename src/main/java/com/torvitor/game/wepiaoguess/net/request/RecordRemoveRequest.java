/*
 * Wraps one int fid, set in the constructor, for a record-removal request.
 */
package com.torvitor.game.wepiaoguess.net.request;

/**
 * 文件名：RecordRemoveRequest<br>
 * 描述：删除历史记录<br>
 */
public class RecordRemoveRequest {

    public RecordRemoveRequest(int fid) {
        this.fid = fid;
    }

    private int fid;
}
