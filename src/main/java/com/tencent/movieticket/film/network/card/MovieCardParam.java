/*
 * Builds a GET request that looks up a point card by its card pass. create puts the pass into the
 * URL, writes the user's token into STATIC_HEADER and keeps the pass on the object.
 * MovieCardRequest later copies that pass onto the parsed card. mobile and orderId are optional
 * chained calls that each add one query parameter.
 */
package com.tencent.movieticket.film.network.card;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

/**
 * 电影卡探测
 */
public class MovieCardParam extends YPParam
{

    /**
     * The pass is kept only so the request can attach it to the returned PointCard. It travels in
     * the path, not as a parameter.
     */
    private String cardPass;
    private static final String PATH = "/v1/pointcards/info/%s";

    private final static String KEY_ORDERID = "orderId";
    private final static String KEY_MOBILE = "mobile";

    /**
     * path runs before setCardPass. Both receive the same value, so the URL and the stored pass
     * always agree for objects built here.
     */
    public static MovieCardParam create(String cardPass) {
        MovieCardParam param = new MovieCardParam();
        param.path(cardPass);
        param.setCardPass(cardPass);
        return param;
    }

    public String getCardPass() {
        return cardPass;
    }

    @Override
    public int getSignType()
    {
        return 7;
    }

    @Override
    public Map<String, String> headers()
    {
        return STATIC_HEADER;
    }

    @Override
    public HttpType httpType()
    {
        return HttpType.GET;
    }

    public MovieCardParam mobile(String mobile)
    {
        addParams(params, KEY_MOBILE, mobile);
        return this;
    }

    public MovieCardParam orderId(String orderId)
    {
        addParams(params, KEY_ORDERID, orderId);
        return this;
    }

    public void path(String cardPass)
    {
        // For example, cardPass "ABC" gives appCgiHttpUrl + "/v1/pointcards/info/ABC".
        // String.format inserts the value as given.
        url(YPApiConfig.appCgiHttpUrl + String.format(PATH, cardPass));

        // When no user is logged in, the token value passed is the empty string.
        WYUserInfo base = LoginManager.getInstance().getUserInfo();
        addParams(STATIC_HEADER, "token", base != null ? base.getToken() : "");

    }

    public void setCardPass(String cardPass) {
        this.cardPass = cardPass;
    }
}
