/*
 * Paged request for movie guides; both the page and the page size come from the caller, with no
 * defaults applied here.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MovieGuideListRequest extends BaseCacheRequest implements UnProguardable{
    //*********参数
    public int page;
    public int num;

    public MovieGuideListRequest(int page,int num){
        this.page = page;
        this.num = num;
    }
}
