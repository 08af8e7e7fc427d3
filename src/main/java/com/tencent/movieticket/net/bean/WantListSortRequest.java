package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class WantListSortRequest extends BaseCacheRequest implements UnProguardable {
    public String page = "";
    public String num = "";
    public String sort = "";

    @Override
    public String getKey() {
        // The key includes sort, so each sort order of the same uid, page and num has its own entry.
        return "uid:" + this.uid + "page:" + page + "num:" + num + "sort:" + sort;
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
