/*
 * Queries the user's discount tasks, served from a still-valid cache or the network, with the
 * cache keyed by user id.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 查询优惠任务
 */
public class UserDiscountTaskRequest extends BaseCacheRequest implements UnProguardable {

    private String key;

    private long cacheTime = 60 * 1000;

    @Override
    public long cacheValidTime() {
        return  cacheTime;
    }

    @Override
    public String getKey() {
        return key;
    }

    public UserDiscountTaskRequest() {
        this(60 * 1000);
    }

    /***
     * @param cacheValidTime 缓存有效时长
     */
    public UserDiscountTaskRequest(long cacheValidTime) {
        // cacheValidTime returns cacheTime, so the value passed here (60000 ms by default) sets
        // how long the cache stays fresh; with no logged-in user the key stays null.
        fromValidCacheOrNet();
        cacheTime = cacheValidTime;

        WYUserInfo userInfo = getUserInfo();
        if (userInfo != null) {

            key = userInfo.getUID();
        }

    }

}
