/*
 * Builds an update check request carrying the version code read from the memory cache when the
 * request is created.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class UpdateRequest extends BaseCacheRequest implements UnProguardable{
    public int versionCode;

    public UpdateRequest() {
        versionCode = MemoryCacheManager.getInstance().getVersionCode();
    }
}
