/*
 * Paged movie list request for a city with a fixed page size of 10. It selects the inherited
 * fromValidCacheOrNet mode and supplies its own cache key and validity.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MovieListPageRequest extends BaseCacheRequest implements UnProguardable {

    public MovieListPageRequest(String cityId, int page) {
        this.cityId = cityId;
        num = 10;
        this.page = page;

        fromValidCacheOrNet();
    }

    @Override
    public long cacheValidTime() {
        return 30000;
    }

    @Override
    public String getKey() {
        // Example: city "110" and page 2 give "cityId:110page:2num:10userId:" followed by the
        // inherited userId, so entries differ per user as well as per page.
        return "cityId:" + cityId + "page:" + page + "num:" + num + "userId:" + userId;
    }

    public String cityId;
    public int page;//第几页
    public int num;//每页返回的记录

}
