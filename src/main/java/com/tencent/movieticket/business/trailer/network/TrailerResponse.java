/*
 * Turns a raw reply for a movie's trailer list into a TrailerResponse carrying a MovieTrailers
 * built from the body's data object. The response code and success flag are copied first. The
 * parsed trailers may be null while the copied status still describes the call.
 */
package com.tencent.movieticket.business.trailer.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.business.trailer.model.MovieTrailers;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TrailerResponse extends BaseResponse {

    private MovieTrailers movieTrailers;


    public static TrailerResponse fromResponse(BaseResponse baseResponse) {
        // baseResponse must be non-null, because it is read straight away.
        TrailerResponse resp = new TrailerResponse();
        resp.responseCode(baseResponse.responseCode());
        resp.isSuccess(baseResponse.isSuccess());
        resp.setMovieTrailers(parseTrailers(baseResponse.content()));
        return resp;
    }

    private static MovieTrailers parseTrailers(String content) {
        MovieTrailers movieTrailers = null;
        // Empty content gives null without reaching the parser.
        if (TextUtils.isEmpty(content)) {
            return movieTrailers;
        }
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
            // getJSONObject throws JSONException when data is absent or is not an object, so that
            // case is caught below and also yields null.
            JSONObject comment = jsonObject.getJSONObject("data");
            if (comment == null) {
                return movieTrailers;
            }
            Gson gson = new Gson();
            // Gson failures are not JSONException, so they are caught separately below and give
            // null.
            movieTrailers = gson.fromJson(NBSJSONObjectInstrumentation.toString(comment), MovieTrailers.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Still null if either exception was caught.
        return movieTrailers;
    }


    public MovieTrailers getMovieTrailers() {
        return movieTrailers;
    }

    public void setMovieTrailers(MovieTrailers movieTrailers) {
        this.movieTrailers = movieTrailers;
    }
}
