/*
 * Base request that holds common fields (version, source, device and user identifiers, request
 * time) and exposes fluent from* methods that set the cache mode ApiManager reads through
 * getCacheMode. Each from* method except fromOnlyNet also turns on shouldCache, so successful
 * network results are saved; the default is mode 1, network only, without caching. All field
 * values are captured at construction, so a request built before login carries empty user IDs.
 */
package com.tencent.movieticket.base.net;

import android.text.TextUtils;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.base.channel.ChannelUtils;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.util.Map;

public class BaseCacheRequest implements ApiConfiguration.ICacheRequest, ApiConfiguration.IRequest, UnProguardable {

    /**
     * 作品库的请求来源
     */
    public static final String FROM_MEDIAL_LIB = "7000020002";
    /**
     * 默认的请求来源（渠道号）
     */
    public static final String FROM_DEFAULT = ChannelUtils.getChannelId(AppCore.getAppContext());
    /**
     * 当前的请求来源
     */
    public static String FROM_CURRENT = FROM_DEFAULT;
    /**
     * API 的版本
     */
    protected final String v = "2016061401";
    /**
     * 请求的来源，分为默认和作品库（FROM_DEFAULT，FROM_MEDIAL_LIB）
     */
    protected String from = FROM_CURRENT;
    /**
     * 缓存模式，默认只从网络请求
     */
    private transient int cacheMode = 1;
    /**
     * 申请的唯一ID
     */
    protected final String appkey = "9";
    /**
     * 签名
     */
    protected String sign = "";
    /**
     * 版本号
     */
    protected String appver = DeviceIdTools.getVersionName();
    /**
     * 硬件设备的ID
     */
    protected String deviceid = DeviceIdTools.getUuid(AppCore.getAppContext());
    /**
     * 手机的IMEI
     */
    protected String imei = DeviceIdTools.getSimSerial();
    /**
     * 请求时间（秒）
     */
    protected int t = (int) (System.currentTimeMillis() / 1000);
    /**
     * 用户信息
     */
    private transient WYUserInfo userInfo = getUserInfo();
    /**
     * 用户ID
     */
    protected String uid = userInfo != null ? userInfo.getUID() : "";
    /**
     * 用户ID
     */
    protected String userId = userInfo != null ? userInfo.getUID() : "";

    protected String openId = userInfo != null ? userInfo.getOpenId() : "";

    protected String unionId = userInfo != null ? userInfo.getUnionId() : "";
    /**
     * 是否需要缓存
     */
    private transient boolean shouldCache = false;
    /**
     * 渠道号
     */
    protected String appChannelId = ChannelUtils.getChannelId(AppCore.getAppContext());

    private String nImei = DeviceIdTools.getYingYongBaoDeviceId();

    /**
     * 设置当前请求的来源
     *
     * @param _from 请求的来源
     */
    public static void setFrom(String _from) {
        // Null or empty values are ignored; only requests constructed afterwards see the change,
        // since from is copied when each request is built.
        if (!TextUtils.isEmpty(_from)) {
            FROM_CURRENT = _from;
        }
    }

    /**
     * 获取用户信息，用于请求使用
     *
     * @return 当前登录用户的信息
     */
    protected WYUserInfo getUserInfo() {
        // Called from a field initializer, so an override runs before any subclass field is
        // initialized and must not depend on one.
        return LoginManager.getInstance().getUserInfo();
    }

    @Override
    public int getCacheMode() {
        return cacheMode;
    }

    @Override
    public boolean shouldCache() {
        return shouldCache;
    }

    @Override
    public long cacheValidTime() {
        // Under mode 6, a cached entry with any positive age is treated as stale unless a subclass
        // overrides this.
        return 0;
    }

    public BaseCacheRequest fromOnlyNet() {
        cacheMode = 1;
        return this;
    }

    public BaseCacheRequest fromOnlyCache() {
        cacheMode = 2;
        this.shouldCache = true;
        return this;
    }

    public BaseCacheRequest fromCacheOrNet() {
        cacheMode = 3;
        this.shouldCache = true;
        return this;
    }

    public BaseCacheRequest fromNetOrCache() {
        cacheMode = 5;
        this.shouldCache = true;
        return this;
    }

    /**
     * Mode 4 delivers the cached data first and then the network result to the same listener.
     */
    public BaseCacheRequest fromCacheAndNet() {
        cacheMode = 4;
        this.shouldCache = true;
        return this;
    }

    public BaseCacheRequest fromValidCacheOrNet() {
        cacheMode = 6;
        this.shouldCache = true;
        return this;
    }

    @Override
    public String getKey() {
        // An empty key means every instance of a subclass shares one cache entry per user unless
        // the subclass overrides this.
        return "";
    }

    @Override
    public WYSignConstructor getSignConstructor() {
        return WYSignConstructor.getDefaultSigner();
    }

    @Override
    public boolean isSign() {
        // Signed by default, so ApiDataAdapter sends these requests through the signer from
        // getSignConstructor.
        return true;
    }

    @Override
    public Map headers() {
        return null;
    }
}
