/*
 * Builds the GET request for a cinema search. The constructor sets the search URL, adds the device
 * latitude and longitude from LBSManager, writes the user's token into STATIC_HEADER and adds the
 * keyword. Chained setters then add city and paging fields to the same params map. headers()
 * returns the map the constructor wrote the token into, so the token is sent only when the object
 * is built through create().
 */
package com.tencent.movieticket.cinema.net;

import android.text.TextUtils;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.tencent.movieticket.location.LBSManager;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class CinemasSearchParam extends YPParam {

    private final String PATH = "/v1/search/cinema";
    private final String KEYWORD = "keyword";
    private final String CITY_ID = "cityId";
    private final String PAGE_SIZE = "pageSize";
    private final String PAGE_NUM = "pageNum";

    /**
     * Private, so instances come from create(), and callers can chain setCityId, setPageNum and
     * setPageSize on the returned object.
     */
    private CinemasSearchParam(String keyword) {
        url(YPApiConfig.appCgiHttpUrl + PATH);

        // 经纬度参数
        addParams(params, "latitude", "" + LBSManager.getInstance().getLatitude());
        addParams(params, "longitude", "" + LBSManager.getInstance().getLongitude());

        // 添加token
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // With no logged-in user the header is still added, holding an empty token.
        String token = userInfo != null ? userInfo.getToken() : "";
        addParams(STATIC_HEADER, "token", token);

        // A null or empty keyword adds no keyword field at all.
        if (!TextUtils.isEmpty(keyword)) {
            addParams(params, KEYWORD, keyword);
        }

    }

    public static CinemasSearchParam create(String keyword) {
        return new CinemasSearchParam(keyword);
    }

    @Override
    public int getSignType() {
        // Same sign type 7 that every param in these files returns.
        return 7;
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    public CinemasSearchParam setCityId(String cityId) {
        // An empty city id is skipped, leaving any cityId already added untouched.
        if (!TextUtils.isEmpty(cityId)) {
            addParams(params, CITY_ID, cityId);
        }
        return this;
    }

    /**
     * @param pageNum
     *            page num default number :0
     */
    public CinemasSearchParam setPageNum(int pageNum) {
        // Negative page numbers are clamped, so -3 is sent as "0"; 0 and above pass through
        // unchanged.
        if (pageNum < 0) {
            pageNum = 0;
        }
        addParams(params, PAGE_NUM, "" + pageNum);
        return this;
    }

    /**
     * @param pageSize
     *            page size default number : 30
     */
    public CinemasSearchParam setPageSize(int pageSize) {
        // Only negative sizes are replaced by 30, so -1 becomes "30" while a size of 0 is sent as
        // "0".
        if (pageSize < 0) {
            pageSize = 30;
        }
        addParams(params, PAGE_SIZE, "" + pageSize);
        return this;
    }
}
