/*
 * Asks for live-stream share details for the given stream id, always with sp_id set to the fixed
 * value "9".
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;

/**
 * 获取直播分享的相关信息
 */
public class LiveShareInfoRequest extends BaseCacheRequest {

    private String sp_id;
    private String streamId;

    public LiveShareInfoRequest(String streamId){
        this.streamId = streamId;
        this.sp_id = "9";
    }

}
