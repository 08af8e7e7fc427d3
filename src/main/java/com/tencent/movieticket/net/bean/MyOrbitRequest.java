/*
 * Paged request with a default page size of 10 and a cache validity of 30000.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MyOrbitRequest extends BaseCacheRequest implements UnProguardable {
    public int num = 10;//每页返回的记录
    public int page;//第几页

    /**
     * Only this constructor selects fromValidCacheOrNet; the two-argument constructor leaves the
     * mode as it is.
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
    public long cacheValidTime() {
        return 30000;
    }

    @Override
    public String getKey() {
        // The key joins page, num, userId and the class name. Example: page 1 and num 10 give
        // "cityId:1num:10userId:", then userId, then "MyOrbitRequest".
        return "cityId:" + page + "num:" + num + "userId:" + userId+"MyOrbitRequest";
    }
}
