/*
 * Paged presell request with status "0", ten per page from page 1; only the page has a setter.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MyPresellRequest extends BaseCacheRequest implements UnProguardable {
    public String status = "0";
    public int num = 10;
    public int page = 1;

    public void setPage(int page) {
        this.page = page;
    }
}
