/*
 * Builds the GET request for a schedule's seat map. All three ids are required up front and go
 * into the params map as scheduleId, cinemaId and movieId.
 */
package com.tencent.movieticket.cinema.net.seat;

import android.text.TextUtils;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class CinemaSeatInfoParam extends YPParam {

    private final String PATH = "/v2/seats";
    private final String SCHEDULE_ID = "scheduleId";
    private final String CINEMA_ID = "cinemaId";
    private final String MOVIE_ID = "movieId";

    public CinemaSeatInfoParam(String scheduleId, String cinemaId, String movieId) {
        // Both null and "" are rejected, so a request missing any of the three ids cannot be
        // built.
        if (TextUtils.isEmpty(scheduleId) || TextUtils.isEmpty(cinemaId) || TextUtils.isEmpty(movieId)) {
            throw new IllegalArgumentException("any param must not be null");
        }
        url(YPApiConfig.appCgiHttpUrl + PATH);
        token();
        addParams(params, SCHEDULE_ID, scheduleId);
        addParams(params, CINEMA_ID, cinemaId);
        addParams(params, MOVIE_ID, movieId);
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

    /**
     * An empty id is ignored, so the value the constructor added stays.
     */
    public void setMovieId(String movieId) {
        if (!TextUtils.isEmpty(movieId)) {
            addParams(params, MOVIE_ID, movieId);
        }
    }

}
