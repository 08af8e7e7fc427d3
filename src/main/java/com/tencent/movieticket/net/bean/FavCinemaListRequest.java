/*
 * Favourite-cinema list request that identifies the user only through the inherited openId, which
 * the constructor sets.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class FavCinemaListRequest extends BaseCacheRequest implements UnProguardable {

    public FavCinemaListRequest(String openId) {
        this.openId = openId;
    }
}
