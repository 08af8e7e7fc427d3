/*
 * Fetches the detail of one discovery item by activeId, which is fixed at construction.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 发现列表拉取发现内容详情
 */
public class DiscoveryReadRequest extends BaseCacheRequest implements UnProguardable {

    private String activeId;

    public DiscoveryReadRequest(String activeId) {
        this.activeId = activeId;
    }
}
