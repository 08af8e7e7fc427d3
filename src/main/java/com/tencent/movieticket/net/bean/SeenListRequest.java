/*
 * Paged request for the watched-movie list; page and num start empty, and getKey turns uid, page
 * and num into the cache key.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class SeenListRequest extends BaseCacheRequest implements UnProguardable {

    // 页号
    public String page;

    public String num;

    public SeenListRequest() {
        // default
        page = "";

        // default
        num = "";
    }

    /**
     * Each page and page size gets its own key; e.g. uid 42, page 1, num 20 gives
     * "uid:42page:1num:20", and a null uid prints as "null".
     */
    @Override
    public String getKey() {
        StringBuilder mBuilder = new StringBuilder();
        mBuilder.append("uid:");
        mBuilder.append(uid);
        mBuilder.append("page:");
        mBuilder.append(page);
        mBuilder.append("num:");
        mBuilder.append(num);

        return mBuilder.toString();
    }

    public String getNum() {
        return num;
    }

    public String getPage() {
        return page;
    }

    public void setNum(String mNum) {
        num = mNum;
    }

    public void setPage(String mPage) {
        page = mPage;
    }
}
