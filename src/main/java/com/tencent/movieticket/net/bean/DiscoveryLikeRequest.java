/*
 * Like request for one discovery item, identified by the activeId given at construction, which has
 * no setter.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 点赞
 */
public class DiscoveryLikeRequest extends BaseCacheRequest implements UnProguardable {

    private String activeId;

    public DiscoveryLikeRequest(String activeId) {
        this.activeId = activeId;
    }
}
