/*
 * Builds the request for the user's coupons. It calls fromValidCacheOrNet() and gives its
 * BaseCacheRequest base a cache lifetime through cacheValidTime() and a key through getKey(),
 * which is the logged-in user's UID.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 查询用户的礼券
 */
public class UserDiscountTaskRequest extends BaseCacheRequest implements UnProguardable {
    private String key;
    private long cacheTime = 1 * 60000; // 默认缓存1分钟

    public UserDiscountTaskRequest() {
        this(1 * 60000);
    }

    public UserDiscountTaskRequest(long time) {
        super();
        fromValidCacheOrNet();
        // This is set after super() and fromValidCacheOrNet(). The no-arg constructor passes 60000
        // ms, so the lifetime is one minute unless another time is given.
        this.cacheTime = time;
        WYUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            // With no logged-in user, key stays null.
            key = userInfo.getUID();
        }
    }

    @Override
    public long cacheValidTime() {
        return this.cacheTime;
    }

    @Override
    public String getKey() {
        return key;
    }
}
