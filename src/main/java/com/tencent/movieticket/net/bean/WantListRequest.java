/*
 * Paged request for a user's want-to-see list, with page, num and ucid sent as strings.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class WantListRequest extends BaseCacheRequest implements UnProguardable {
    public String page = "";
    public String num = "";
    public String ucid = "";

    /**
     * The no-arg form keeps the empty-string defaults and leaves uid unset.
     */
    public WantListRequest() {
    }

    public WantListRequest(String page, String num, String ucid, String uid) {
        super();
        this.page = page;
        this.num = num;
        this.ucid = ucid;
        this.uid = uid;
    }

    @Override
    public String getKey() {
        // uid 7, page 2 and num 10 give "uid:7page:2num:10". ucid is not part of the key, so
        // requests that differ only in ucid share one cache entry.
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

}
