/*
 * Paging parameters for the movie guide list. The constructor stores the page number and page size
 * as given, with no range checks.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MovieGuideListRequest extends BaseCacheRequest implements UnProguardable {
    public int page;//第几页
    public int num;//每页返回的记录

    public MovieGuideListRequest(int page, int num) {
        this.page = page;
        this.num = num;
    }
}
