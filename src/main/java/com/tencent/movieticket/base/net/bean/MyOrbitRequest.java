/*
 * Paged request for the user's orbit data, ten per page unless a count is given.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MyOrbitRequest extends BaseCacheRequest implements UnProguardable {

    public int page;
    public int num = 10;

    /**
     * Only this constructor calls fromValidCacheOrNet; the two-argument one does not.
     */
    public MyOrbitRequest(int page) {
        this.page = page;
        fromValidCacheOrNet();
    }

    public MyOrbitRequest(int page, int num) {
        this.num = num;
        this.page = page;
    }

    @Override
    public String getKey() {
        // e.g. page 2, num 10 gives "cityId:2num:10userId:" plus the user id and "MyOrbitRequest",
        // one cache entry per page, size and user.
        return "cityId:" + page + "num:" + num + "userId:" + userId +
                "MyOrbitRequest";
    }

    @Override
    public long cacheValidTime() {
        return 30000L;   // 缓存30秒
    }
}
