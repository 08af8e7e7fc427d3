/*
 * Discovery list request with city, page and a page size that defaults to "10", all held as
 * strings. The no-argument constructor leaves city and page null until the setters fill them.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 发现接口
 */
public class DiscoveryRequest extends BaseCacheRequest implements UnProguardable {

    private String city;
    private String page;
    private String limit = "10";

    public DiscoveryRequest() {
    }

    public DiscoveryRequest(String city, String page) {
        this.page = page;
        this.city =city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
