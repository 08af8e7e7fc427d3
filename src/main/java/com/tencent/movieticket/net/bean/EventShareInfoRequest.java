/*
 * Request for the share information of one event, keyed by the eventid set at construction.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class EventShareInfoRequest extends BaseCacheRequest implements UnProguardable {

    private String eventid;

    public EventShareInfoRequest(String eventid) {
        this.eventid = eventid;
    }
}
