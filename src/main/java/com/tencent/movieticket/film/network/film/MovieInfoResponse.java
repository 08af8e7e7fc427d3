/*
 * Turns a BaseResponse into a MovieInfoResponse that holds the response code, the success flag and
 * a Film that Gson maps from the body's "data" object. The Film may be null.
 */
package com.tencent.movieticket.film.network.film;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.business.data.Film;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieInfoResponse extends BaseResponse {

    private Film film;

    /**
     * Returns null for empty or null content. getJSONObject throws when "data" is missing or not
     * an object; the JSONException is printed and null is returned. Otherwise the "data" object is
     * re-serialised and Gson fills a Film from it.
     */
    private static Film parseFilm(String jsonString){
        Film film = null;

        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject body = NBSJSONObjectInstrumentation.init(jsonString);
                body = body.getJSONObject("data");
                if (body == null) {
                    return null;
                }
                Gson gson = new Gson();
                film = gson.fromJson(body.toString(), Film.class);

                return film;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return film;
    }

    /**
     * The status fields are set before parsing and kept even when parseFilm returns null, so
     * callers should check getFilm as well as isSuccess.
     */
    public static MovieInfoResponse fromBaseResponse(BaseResponse baseResponse) {
        MovieInfoResponse movieListInfoResponse = new MovieInfoResponse();
        movieListInfoResponse.responseCode(baseResponse.responseCode());
        movieListInfoResponse.isSuccess(baseResponse.isSuccess());

        Film mFilm = parseFilm(baseResponse.content());
        movieListInfoResponse.setFilm(mFilm);

        return movieListInfoResponse;
    }


    public Film getFilm() {
        return film;
    }

    public void setFilm(Film film) {
        this.film = film;
    }
}
