/*
 * Store request bean that carries one movie number, set once in the constructor, on top of the
 * base store request.
 */
package com.tencent.movieticket.base.net.bean.store;

import com.tencent.movieticket.base.net.BaseStoreHttpRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class StoreMovieRecommendRequest extends BaseStoreHttpRequest implements UnProguardable {

    private String movieNo;

    public StoreMovieRecommendRequest(String movieNo) {
        this.movieNo = movieNo;
    }

}
