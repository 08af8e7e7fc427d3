/*
 * Builds a GET request to the app API's /v1/space/trace path for one page of another user's trace,
 * chosen by ucid and channel id. The constructor sets the url, adds page, fixed size and user
 * values to the inherited params map, then calls token(). Sign type and static headers come from
 * the overrides.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class OtherTraceParam extends YPParam {
    public static final int PAGE_SIZE = 20;

    private final String PATH = "/v1/space/trace";

    private final String PAGE_NUM = "page";
    private final String SIZE = "num";
    private final String USER_CHANNEL_ID = "commentchanneltypeid";
    private final String USER_UCID = "commentucid";


    public OtherTraceParam(int page, String ucid, String channelId) {
        url(YPApiConfig.appApiUrl + PATH);
        // A page below 1 is sent as 1, e.g. 0 or -3 become "1"; the size is always PAGE_SIZE, 20.
        if (page < 1) {
            page = 1;
        }
        addParams(params, PAGE_NUM, "" + page);
        addParams(params, SIZE, "" + PAGE_SIZE);
        addParams(params, USER_CHANNEL_ID, channelId);
        addParams(params, USER_UCID, ucid);
        token();
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    @Override
    public int getSignType() {
        return 7;
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
    }
}
