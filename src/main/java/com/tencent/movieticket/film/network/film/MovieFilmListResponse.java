/*
 * Turns a BaseResponse into a MovieFilmListResponse. fromBaseResponse copies the response code and
 * success flag, then parseMovieFilmLists uses Gson to map the body's "data" array to a List of
 * MovieFilmList. The list is null when the content is empty or parsing throws.
 */
package com.tencent.movieticket.film.network.film;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.film.model.MovieFilmList;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.sdk.utils.SDKLogger;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieFilmListResponse extends BaseResponse {

    private List<MovieFilmList> movieFilmLists;

    public List<MovieFilmList> getMovieFilmLists() {
        return movieFilmLists;
    }

    public void setMovieFilmLists(List<MovieFilmList> movieFilmLists) {
        this.movieFilmLists = movieFilmLists;
    }


    /**
     * getJSONArray throws JSONException when "data" is absent or not an array; that exception is
     * printed and null is returned. An empty array "[]" gives an empty list, not null.
     */
    private static List<MovieFilmList> parseMovieFilmLists(String jsonString) {

        List<MovieFilmList> movieFilmLists = null;

        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject body = NBSJSONObjectInstrumentation.init(jsonString);

                JSONArray jsonArray  = body.getJSONArray("data");

                if (jsonArray == null) {
                    return null;
                }
                Gson gson = new Gson();

                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds MovieFilmList objects instead of untyped maps.
                Type type= new TypeToken<List<MovieFilmList>>(){}.getType();
                movieFilmLists = gson.fromJson(jsonArray.toString(), type);

                SDKLogger.debug(movieFilmLists.toString());

                return movieFilmLists;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return movieFilmLists;
    }

    /**
     * The status is copied whether or not parsing succeeds, so callers should check
     * getMovieFilmLists for null as well as isSuccess.
     */
    public static MovieFilmListResponse fromBaseResponse(BaseResponse baseResponse) {
        MovieFilmListResponse movieFilmListResponse = new MovieFilmListResponse();
        movieFilmListResponse.responseCode(baseResponse.responseCode());
        movieFilmListResponse.isSuccess(baseResponse.isSuccess());
        List<MovieFilmList> filmLists = parseMovieFilmLists(baseResponse.content());

        movieFilmListResponse.setMovieFilmLists(filmLists);

        return movieFilmListResponse;
    }

}
