package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class WantListSortRequest extends BaseCacheRequest implements UnProguardable {
    public String page = "";
    public String num = "";
    public String sort = "";

    @Override
    public String getKey() {
        // The key leaves out sort, so the same uid, page and num share one cache entry for every
        // sort order.
        return "uid:" + this.uid + "page:" + page + "num:" + num;
    }

    public String getNum() {
        return num;
    }

    public String getPage() {
        return page;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
