/*
 * Base for request objects. Each instance captures device, app and logged-in user fields at
 * construction, to be sent as request fields, and carries cache settings chosen through chained
 * mode setters. Defaults are: no caching, network-only mode, signing on, no extra headers and a
 * blank cache key. Transient fields are left out of serialized forms.
 */
package com.tencent.movieticket.net;

import android.text.TextUtils;

import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.net.ApiConfiguration.ICacheRequest;
import com.tencent.movieticket.net.ApiConfiguration.IRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.util.Map;

public class BaseCacheRequest implements ICacheRequest, IRequest, UnProguardable {
    public static final String FROM_MEDIAL_LIB = "7000020002";
    public static final String FROM_DEFAULT = MemoryCacheManager.getInstance().getChannelId();
    /**
     * A mutable static field. Changing it through setFrom affects only requests constructed
     * afterwards, because each instance copies it into from.
     */
    public static String FROM_CURRENT = FROM_DEFAULT;
    protected final String v = "2016061401";
    protected String from = FROM_CURRENT;
    protected String sign = ""; // 签名
    protected String deviceid;
    protected String appver;
    protected String appChannelId;
    protected String uid;
    protected String unionId;
    protected String openId;
    protected String userId;
    /**
     * Unix time in seconds, and set again by the constructor.
     */
    protected int t = (int) (System.currentTimeMillis()/1000); //时间戳
    private transient boolean shouldCache;// 默认不缓存
    private transient int cacheMode = FROM_ONLY_NET ;// 默认模式
    private transient WYUserInfo userInfo;

    protected final String appkey = "9";
    protected String imei;
    private String nImei;

    /**
     * Null or empty values are ignored, so the current value is kept.
     */
    public static void setFrom(String from) {
        if (!TextUtils.isEmpty(from)) {
            FROM_CURRENT = from;
        }
    }

    public BaseCacheRequest() {
        super();
        this.appver = MemoryCacheManager.getInstance().getVersionName();
        this.deviceid = MemoryCacheManager.getInstance().getDeviceId();
        this.imei = MemoryCacheManager.getInstance().getMacAddress();
        this.t = (int) (System.currentTimeMillis()/1000);
        // The user is read once, here. Logging in or out later does not change the identity fields
        // of a request that already exists.
        userInfo = getUserInfo();
        this.uid = userInfo != null ? userInfo.getUID() : "";
        this.userId = userInfo != null ? userInfo.getUID() : "";
        this.openId = userInfo != null ? userInfo.getOpenId() : "";
        this.unionId = userInfo != null ? userInfo.getUnionId() : "";
        shouldCache = false;
        appChannelId = MemoryCacheManager.getInstance().getChannelId();
        nImei = MemoryCacheManager.getInstance().getYingYongBaoChannel();
    }



    /**
     * Every mode setter except fromOnlyNet also turns caching on. fromOnlyNet leaves shouldCache
     * unchanged, so calling it after another setter still saves successful network replies.
     */
    public BaseCacheRequest fromCacheAndNet(){
        cacheMode = FROM_CACHE_AND_NET;
        shouldCache = true;
        return this;
    }

    public BaseCacheRequest fromCacheOrNet(){
        cacheMode = FROM_CACHE_OR_NET;
        shouldCache = true;
        return this;
    }


    public BaseCacheRequest fromNetOrCache(){
        cacheMode = FROM_NET_OR_CACHE;
        shouldCache = true;
        return this;
    }


    public BaseCacheRequest fromOnlyCache(){
        cacheMode = FROM_ONLY_CACHE;
        shouldCache = true;
        return this;
    }


    public BaseCacheRequest fromOnlyNet(){
        cacheMode = FROM_ONLY_NET ;
        return this;
    }


    public BaseCacheRequest fromValidCacheOrNet(){
        cacheMode = FROM_VALID_CACHE_OR_NET;
        shouldCache = true;
        return this;
    }




    @Override
    public int getCacheMode() {
        return cacheMode;
    }

    @Override
    public long cacheValidTime(){
        // Zero means that under FROM_VALID_CACHE_OR_NET any cached entry older than 0 ms is
        // refetched; subclasses override this with a value in milliseconds.
        return 0;
    }

    @Override
    public boolean shouldCache() {
        return shouldCache;
    }

    @Override
    public String getKey() {
        // Subclasses override this so that different parameter sets get separate cache entries.
        // Without an override, all instances of one class share a single entry per user.
        return "";
    }

    @Override
    public WYSignConstructor getSignConstructor() {
        return WYSignConstructor.getDefaultSigner();
    }

    @Override
    public Map headers() {
        return null;
    }

    @Override
    public boolean isSign(){
        return true;
    }

    protected WYUserInfo getUserInfo(){
        return LoginManager.getInstance().getUserInfo();
    }

}
