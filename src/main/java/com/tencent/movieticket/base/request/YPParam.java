/*
 * Base request parameter set that each API parameter class builds on. The constructor fills a
 * per-instance map with the logged-in user's identifiers, a timestamp and the shared client
 * fields. params() then adds a signature over that map once before handing it out. Client fields
 * such as version, channel and device ids are computed into a static map on first construction and
 * copied into each later instance.
 */
package com.tencent.movieticket.base.request;

import android.text.TextUtils;

import com.tencent.movieticket.C;
import com.tencent.movieticket.base.channel.ChannelUtils;
import com.tencent.movieticket.location.LBSManager;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.BaseParam;

import java.util.HashMap;
import java.util.Map;

public abstract class YPParam extends BaseParam implements UnProguardable {

    public static final String FROM_MEDIAL_LIB = "7000020002";
    public static final String FROM_DEFAULT = ChannelUtils.getChannelId(C.getAppContext());
    /**
     * Read only when the static map is first filled, so changing it after the first YPParam exists
     * does not change the "from" value sent.
     */
    public static String FROM_CURRENT = FROM_DEFAULT;
    protected Map<String, String> params = new HashMap<>();
    /**
     * Shared by all instances and filled once; later instances copy it instead of recomputing
     * device and version details.
     */
    protected static Map<String, String> STATIC_PARAMS = new HashMap<>();
    protected static Map<String, String> STATIC_HEADER = new HashMap<>();

    protected static final String PARAMS_FROM = "from";
    protected static final String PARAMS_APPKEY = "appkey";
    protected static final String PARAMS_CHANNELID = "channelId";
    protected static final String PARAMS_APPVER = "appver";
    protected static final String PARAMS_IMEI = "imei";
    protected static final String PARAMS_T = "t";
    protected static final String PARAMS_V = "v";
    protected static final String PARAMS_LATITUDE = "latitude";
    protected static final String PARAMS_LONGITUDE = "longitude";
    protected static final String PARAMS_TOKEN = "token";
    protected static final String PARAMS_DEVICEID = "deviceid";
    protected static final String PARAMS_UID = "uid";
    protected static final String PARAMS_USERID = "userId";
    protected static final String PARAMS_OPENID = "openId";
    protected static final String PARAMS_UNIONID = "unionId";
    protected static final String PARAMS_APPCHANNELID = "appChannelId";

    public YPParam() {
        // The emptiness check makes the fill happen once, on first construction; a value that was
        // empty then is skipped by addParams and stays absent.
        if (STATIC_PARAMS.isEmpty()) {
            addParams(STATIC_PARAMS, PARAMS_V, "2016061401");
            addParams(STATIC_PARAMS, PARAMS_FROM, FROM_CURRENT);
            addParams(STATIC_PARAMS, PARAMS_APPKEY, "9");
            addParams(STATIC_PARAMS, PARAMS_CHANNELID, "9");
            addParams(STATIC_PARAMS, PARAMS_APPVER, DeviceIdTools.getVersionName());
            addParams(STATIC_PARAMS, PARAMS_DEVICEID, DeviceIdTools.getUuid(C.getAppContext()));
            addParams(STATIC_PARAMS, PARAMS_IMEI, DeviceIdTools.getYingYongBaoDeviceId());
            addParams(STATIC_PARAMS, PARAMS_APPCHANNELID, ChannelUtils.getChannelId(C.getAppContext()));
        }
        addUserInfo();
        // Unix time in seconds as text, so 1234567 ms gives "1234". The static fields are copied
        // in afterwards and would replace any entries with the same names.
        addParams(params, PARAMS_T, String.valueOf(System.currentTimeMillis() / 1000));
        params.putAll(STATIC_PARAMS);
    }

    /**
     * Skips a null map, an empty key or an empty value without error, so absent data never appears
     * as an empty parameter. It returns the same map for chaining.
     */
    public static Map<String, String> addParams(Map<String, String> params, String key, String value) {
        if (params != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
        return params;
    }

    public static Map<String, String> removeParams(Map<String, String> params, String key) {
        if (params != null) {
            params.remove(key);
        }
        return params;
    }

    /**
     * With no logged-in user every value is empty and addParams drops it, so anonymous requests
     * carry none of these keys. The UID is sent under both uid and userId.
     */
    private void addUserInfo() {
        WYUserInfo wyUserInfo = LoginManager.getInstance().getUserInfo();
        addParams(params, PARAMS_TOKEN, wyUserInfo != null ? wyUserInfo.getToken() : "");
        addParams(params, PARAMS_UID, wyUserInfo != null ? wyUserInfo.getUID() : "");
        addParams(params, PARAMS_USERID, wyUserInfo != null ? wyUserInfo.getUID() : "");
        addParams(params, PARAMS_OPENID, wyUserInfo != null ? wyUserInfo.getOpenId(): "");
        addParams(params, PARAMS_UNIONID, wyUserInfo != null ? wyUserInfo.getUnionId(): "");
    }

    /**
     * Updates the token in the header map shared by every instance, adding it when a user is
     * logged in and removing it when none is.
     */
    protected void token() {
        WYUserInfo wyUserInfo = LoginManager.getInstance().getUserInfo();
        if (wyUserInfo != null) {
            addParams(STATIC_HEADER, PARAMS_TOKEN, wyUserInfo.getToken());
        }else if (STATIC_HEADER.containsKey(PARAMS_TOKEN)){
            STATIC_HEADER.remove(PARAMS_TOKEN);
        }
    }

    protected void latitude(){
        // Only positive values are added, so a latitude of 0 or below, such as -33.9, is left out;
        // the same holds for longitude.
        if (LBSManager.getInstance().getLatitude()>0){
            addParams(params, PARAMS_LATITUDE, String.valueOf(LBSManager.getInstance().getLatitude()));
        }
    }

    protected void longitude(){
        if (LBSManager.getInstance().getLongitude()>0){
            addParams(params, PARAMS_LONGITUDE, String.valueOf(LBSManager.getInstance().getLongitude()));
        }
    }

    /**
     * Subclasses override this to pick another signing type for YPSignUtils.
     */
    public int getSignType() {
        return 1;
    }

    @Override
    public Map<String, String> params() {
        // Signs only while no sign is present, so the first call fixes the signature and
        // parameters added afterwards are not covered by it.
        if (TextUtils.isEmpty(params.get("sign"))) {
            YPSignUtils.addSignature(params, "sign", getSignType());
        }
        return params;
    }

    @Override
    public Map<String, String> headers() {
        return null;
    }

}
