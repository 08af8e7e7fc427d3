/*
 * Builds the GET request for the paged movie guide list. The constructor fixes the URL, and setNum
 * and setPage add the page size and page number to the query.
 */
package com.tencent.movieticket.film.network.guide;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

public class MovieGuideWholeParam extends YPParam {

    private static final String PATH = "/v1/movies/guides";

    public static final int NUM = 18;//每页搜索的最大个数

    private static final String KEY_NUM = "num";
    private static final String KEY_PAGE = "page";

    public MovieGuideWholeParam() {
        url(YPApiConfig.appCgiHttpUrl + PATH);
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
     * Values are sent as decimal strings, so setNum(NUM) sends "18".
     */
    public void setNum(int num) {
        addParams(params, KEY_NUM, String.valueOf(num));
    }

    public void setPage(int page) {
        addParams(params, KEY_PAGE, String.valueOf(page));
    }

}
