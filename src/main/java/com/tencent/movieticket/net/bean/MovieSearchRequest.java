/*
 * Keyword search request for movies with default paging of page 1 and 10 results, movie info on
 * and actor info off. cityId and page can be changed later through the setters.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MovieSearchRequest extends BaseCacheRequest implements UnProguardable {
    public String keyWord;
    public String cityId;
    public int page = 1;
    public int num = 10;
    public int movieInfo = 1;
    public int actorInfo = 0;

    public MovieSearchRequest(String keyWord) {
        this.keyWord = keyWord;
        // Overwrites the inherited from field with a fixed source code for every search request.
        this.from = "7000020002";
    }

    public String getCityId() {
        return cityId;
    }

    public int getPage() {
        return page;
    }

    public int getPerPageNum() {
        return num;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
