/*
 * Paged seen-list request with page and size as strings, cached under a key from uid, page and
 * size.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * SeenList接口
 *
 */
public class SeenListRequest extends BaseCacheRequest implements UnProguardable {

    public String page = "";
    public String num = "";

    public String getPage() {
        return this.page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getNum() {
        return this.num;
    }

    public void setNum(String num) {
        this.num = num;
    }


    @Override
    public String getKey() {
        // e.g. uid 7, page "1", num "10" gives "uid:7page:1num:10"; unset page and num leave their
        // labels empty.
        return "uid:" + uid + "page:" + page + "num:" + num;
    }
}
