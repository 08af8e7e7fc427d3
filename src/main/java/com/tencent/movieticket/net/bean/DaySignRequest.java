/*
 * Day-sign list request. It starts at page 0 with seven entries per page unless the two-argument
 * constructor supplies other values.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 日签接口
 */
public class DaySignRequest extends BaseCacheRequest implements UnProguardable {

    private int page = 0;
    private int limit = 7;

    public DaySignRequest() {
    }

    public DaySignRequest(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }
}
