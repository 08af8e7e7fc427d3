/*
 * Carries a share parameter and an event id for a share request; both are set once by the
 * constructor and have no accessors here.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class ShareHongBaoRequest extends BaseCacheRequest implements UnProguardable{
    private String p;
    private String eventid;

    public ShareHongBaoRequest(String sharePara, String eventId) {
        p = sharePara;
        eventid = eventId;
    }

}
