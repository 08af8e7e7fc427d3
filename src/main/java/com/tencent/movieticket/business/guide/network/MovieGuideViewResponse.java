/*
 * Turns a raw response into a typed one: fromResponse copies the success flag and response code,
 * then parses the body's data object into a MovieGuide with Gson.
 */
package com.tencent.movieticket.business.guide.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

public class MovieGuideViewResponse extends BaseResponse {
    private MovieGuide movieGuide;

    /**
     * A null input gives null rather than an empty response, so the request's listener may receive
     * null.
     */
    public static MovieGuideViewResponse fromResponse(BaseResponse baseResponse) {
        if (null == baseResponse) {
            return null;
        }
        MovieGuideViewResponse response = new MovieGuideViewResponse();
        response.isSuccess(baseResponse.isSuccess());
        response.responseCode(baseResponse.responseCode());
        response.setMovieGuide(parseMovieGuide(baseResponse.content()));

        return response;
    }

    private static MovieGuide parseMovieGuide(String content) {
        MovieGuide movieGuide = null;
        try {
            // Empty content, or the literal text null in any letter case, yields no guide without
            // any parsing.
            if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
                return movieGuide;
            }

            // A data key that is missing or not an object makes getJSONObject throw, which lands
            // in the catch below.
            JSONObject guideJson = NBSJSONObjectInstrumentation.init(content).getJSONObject("data");
            if (null != guideJson) {
                movieGuide = new Gson().fromJson(NBSJSONObjectInstrumentation.toString(guideJson), MovieGuide.class);
                onGuideLoaded(movieGuide);
            }
            return movieGuide;
        } catch (Exception e) {
            return movieGuide;
        }
    }

    private static void onGuideLoaded(MovieGuide movieGuide) {

    }

    public MovieGuide getMovieGuide() {
        return movieGuide;
    }

    public void setMovieGuide(MovieGuide movieGuide) {
        this.movieGuide = movieGuide;
    }
}
