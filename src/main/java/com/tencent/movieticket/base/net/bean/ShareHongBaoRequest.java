/*
 * Red packet share request holding the two strings given at construction, p and eventid.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 分享红包
 */
public class ShareHongBaoRequest extends BaseCacheRequest implements UnProguardable {
    private String p;
    private String eventid;

    public ShareHongBaoRequest(String p, String eventid) {
        this.p = p;
        this.eventid = eventid;
    }
}
