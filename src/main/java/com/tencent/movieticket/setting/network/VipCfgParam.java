/*
 * Builds a GET request description for the /wap/vip_my.html path under YPApiConfig.appCgiHttpUrl,
 * collecting cityId, a fixed channelId of 9 and the login token in its own map, which callers read
 * through maps().
 */
package com.tencent.movieticket.setting.network;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.HashMap;
import java.util.Map;

public class VipCfgParam extends YPParam {

    private static final String PATH = "/wap/vip_my.html";


    private static final String CITY_ID = "cityId";


    private static final String KEY_TYPEID = "typeId";
    private static final String KEY_SUBTYPEID = "subTypeId";

    /**
     * Created in the constructor and never replaced, so later typeId and subTypeId calls add to
     * the same map that maps() returns.
     */
    private Map<String, String> maps;

    public static VipCfgParam create(String cityId)
    {
        return new VipCfgParam(cityId);
    }

    public VipCfgParam(String cityId)
    {
        maps = new HashMap<String, String>();
        url(YPApiConfig.appCgiHttpUrl + PATH);
        addParams(maps, CITY_ID, cityId);
        addParams(maps, "channelId", "9");
        WYUserInfo wyUserInfo = LoginManager.getInstance().getUserInfo();
        // When no user is logged in, the token value is an empty string.
        addParams(maps, "token", wyUserInfo != null ? wyUserInfo.getToken() : "");
    }
    
    /**
     * Optional; call after construction and before the map is read.
     */
    public void typeId(String typeId)
    {
        addParams(maps, KEY_TYPEID, typeId);
    }
    
    public void subTypeId(String subTypeId)
    {
        addParams(maps, KEY_SUBTYPEID, subTypeId);
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    public Map<String, String> maps() {
        return maps;
    }

    @Override
    public int getSignType() {
        return 7;
    }
}
