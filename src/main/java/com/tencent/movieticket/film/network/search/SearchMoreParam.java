/*
 * Builds the GET request for a paged "more" search. create sets the URL and writes the user's
 * token into STATIC_HEADER, which headers() returns so the token is sent as a header. It then adds
 * keyword, page and number; cityId, more, latitude and longitude are optional chained setters that
 * add further query values.
 */
package com.tencent.movieticket.film.network.search;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

/**
 * 获取影院搜索结果列表
 */

public class SearchMoreParam extends YPParam {

    private static final String KEY_KEYWORD = "keyword";
    private static final String KEY_PAGE = "page";
    private static final String KEY_CITYID = "cityId";
    private static final String KEY_NUM = "num";
    private static final String KEY_MORE = "more";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";


    private static final String PATH = "/v1/search/more";

    /**
     * The arguments are strings and go into the query unchanged; for example create("x", "1",
     * "10") sends keyword x, page 1 and num 10.
     */
    public static SearchMoreParam create(String keyword, String page,
                                         String number) {
        SearchMoreParam param = new SearchMoreParam();
        param.path();
        param.keyword(keyword);
        param.page(page);
        param.number(number);
        return param;
    }

    private void path() {
        url(YPApiConfig.appCgiHttpUrl + PATH);
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // With no logged-in user the token header is an empty string.
        addParams(STATIC_HEADER, "token", userInfo != null ? userInfo.getToken() : "");
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    @Override
    public int getSignType() {
        return 7;
    }

    /**
     * Each setter returns this, so optional values can be chained after create, as in
     * create(...).cityId(c).latitude(lat).longitude(lng).
     */
    public SearchMoreParam cityId(String cityId) {
        addParams(params, KEY_CITYID, cityId);
        return this;
    }

    public SearchMoreParam more(String more) {
        addParams(params, KEY_MORE, more);
        return this;
    }
    public SearchMoreParam longitude(String longitude) {
        addParams(params, KEY_LONGITUDE, longitude);
        return this;
    }

    public SearchMoreParam latitude(String latitude) {
        addParams(params, KEY_LATITUDE, latitude);
        return this;
    }


    public SearchMoreParam keyword(String keyword) {
        addParams(params, KEY_KEYWORD, keyword);
        return this;
    }

    public SearchMoreParam page(String page) {
        addParams(params, KEY_PAGE, page);
        return this;
    }

    /**
     * The value is stored under the key "num", not "number".
     */
    public SearchMoreParam number(String num) {
        addParams(params, KEY_NUM, num);
        return this;
    }
}
