/*
 * Carries one movie number as the request's only field of its own, set once by the constructor.
 */
package com.tencent.movieticket.net.bean.store;

import com.tencent.movieticket.net.BaseStoreHttpRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class StoreMovieRecommendRequest extends BaseStoreHttpRequest implements UnProguardable {

    private String movieNo;

    public StoreMovieRecommendRequest(String no) {
        movieNo = no;
    }
}
