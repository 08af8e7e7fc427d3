/*
 * Builds the GET request for one cinema's snack list, with the cinema id written into the URL path
 * rather than sent as a field.
 */
package com.tencent.movieticket.cinema.net;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class SnackParam extends YPParam {

    private static final String PATH = "/v1/cinemas/%s/snack";
    private static final String KEY_CINEMAID = "cinemaId";

    public SnackParam(String cinemaId) {
        // For cinemaId "12" the path becomes "/v1/cinemas/12/snack"; a null id is formatted as the
        // text "null".
        url(YPApiConfig.appCgiHttpUrl + String.format(PATH, cinemaId));
        token();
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
        return HttpType.GET;
    }
}
