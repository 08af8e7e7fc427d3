/*
 * Builds the POST request that pays for snacks at a cinema. create puts the cinema id in the URL,
 * and the city id, pay type and phone into body params. It also adds a snackInfos param holding a
 * one-element JSON array with the snack count and id. The pay type is stored as the platform too;
 * PaySnackRequest reads it so PaySnackResponse knows which model to parse.
 */
package com.tencent.movieticket.pay.network;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySnackParam extends YPParam {
    /**
     * Cinema "88" gives /v1/cinemas/88/snack-payment; the cinema id appears only in the path.
     */
    private static final String PATH = "/v1/cinemas/%1$s/snack-payment";

    /**
     * These are the same platform ids as in PayCenterParam; PaySnackResponse compares against
     * PAY_QQ and PAY_WEIXIN only.
     */
    public static final int PAY_WEIXIN = 1;
    public static final int PAY_ALIPAY = 2;
    public static final int PAY_QQ = 7;
    public static final int PAY_APPLEPAY = 17;
    public static final int PAY_JD = 12;
    public static final int PAY_GEWARA_GUANGDONG_NONGSHANG = 24;
    public static final int PAY_GEWARA_GUANGDONG_YINLIAN = 27;
    public static final int PAY_GEWARA_GUANGDONG_FUFA = 26;
    public static final int PAY_GEWARA_GUANGDONG_XIAO_FUFA = 28;
    public static final int PAY_GEWARA_ZHAOSHANG = 20;

    private static final String KEY_CITY_ID = "cityId";
    private static final String KEY_PAY_TYPE = "payType";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_SNACK_INFO = "snackInfos";
    private static final String KEY_SNACK_NUM = "snackNum";
    private static final String KEY_SNACK_ID = "snackId";

    private int platforms;

    public static PaySnackParam create(String cityId, String cinemaId, String phone, int payType, String snackNum, String snackId) {
        PaySnackParam request = new PaySnackParam();
        request.cityId(cityId);
        request.path(cinemaId);
        request.payType(payType);
        request.phone(phone);

        // snackNum "2" and snackId "5" produce the text [{"snackNum":"2","snackId":"5"}] as a
        // single param value.
        JSONObject outerObject = new JSONObject();
        JSONArray outerArray = new JSONArray();

        try {
            outerObject.put(KEY_SNACK_NUM, snackNum);
            outerObject.put(KEY_SNACK_ID, snackId);
            outerArray.put(outerObject);

            String infoStr = outerArray instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(outerArray) : outerArray.toString();
            request.snackInfos(infoStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return request;
    }

    public void cityId(String mCityId) {
        addParams(params, KEY_CITY_ID, mCityId);
    }

    public void phone(String mobileNo) {
        addParams(params, KEY_PHONE, mobileNo);
    }

    public void snackInfos(String mSnackInfos) {
        addParams(params, KEY_SNACK_INFO, mSnackInfos);
    }

    /**
     * Writes the type as text, so 7 becomes "7", and keeps the int as the platform, so the sent
     * pay type and the parsing choice stay in step.
     */
    public void payType(int payType) {
        addParams(params, KEY_PAY_TYPE, "" + payType);
        setPlatforms(payType);
    }

    public void setPlatforms(int platforms) {
        this.platforms = platforms;
    }

    public int getPlatforms() {
        return platforms;
    }

    /**
     * The token header gets the logged-in user's token, or an empty string when no user is logged
     * in.
     */
    public void path(String cinemaId) {
        url(YPApiConfig.appCgiHttpUrl + String.format(PATH, cinemaId));
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if(userInfo != null) {
            addParams(STATIC_HEADER, "token", userInfo.getToken());
        } else {
            addParams(STATIC_HEADER, "token", "");
        }
    }

    @Override
    public int getSignType() {
        return 7;
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
    }

    @Override
    public HttpType httpType() {
        return HttpType.POST;
    }
}
