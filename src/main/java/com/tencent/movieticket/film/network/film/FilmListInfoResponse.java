/*
 * Turns a BaseResponse into a FilmListInfoResponse that carries the response code, the success
 * flag and a FilmListInfo read from the body's "data" object. fromBaseResponse copies the status
 * first and then calls parseFilmListInfo, whose result may be null.
 */
package com.tencent.movieticket.film.network.film;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.film.model.FilmListInfo;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.sdk.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class FilmListInfoResponse extends BaseResponse {

    private FilmListInfo filmListInfo;

    /**
     * Returns null when the content is empty or null. A JSONException, raised for a malformed body
     * or for a "data" that is missing or not an object, is printed and also gives null. Otherwise
     * "data" is re-serialised and mapped onto FilmListInfo by Gson.
     */
    private static FilmListInfo parseFilmListInfo(String jsonString){
        FilmListInfo filmListInfo = null;

        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject body = NBSJSONObjectInstrumentation.init(jsonString);
                body = body.getJSONObject("data");
                if (body == null) {
                    return null;
                }
                Gson gson = new Gson();
                filmListInfo = gson.fromJson(body.toString(), FilmListInfo.class);

                SDKLogger.debug(filmListInfo.toString());

                return filmListInfo;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return filmListInfo;
    }

    /**
     * The status fields are copied even when parsing fails, so callers must check getFilmListInfo
     * for null as well as isSuccess.
     */
    public static FilmListInfoResponse fromBaseResponse(BaseResponse baseResponse) {
        FilmListInfoResponse filmListInfoResponse = new FilmListInfoResponse();
        filmListInfoResponse.responseCode(baseResponse.responseCode());
        filmListInfoResponse.isSuccess(baseResponse.isSuccess());

        FilmListInfo filmListInfo = parseFilmListInfo(baseResponse.content());
        filmListInfoResponse.setFilmListInfo(filmListInfo);

        return filmListInfoResponse;
    }

    public FilmListInfo getFilmListInfo() {
        return filmListInfo;
    }

    public void setFilmListInfo(FilmListInfo filmListInfo) {
        this.filmListInfo = filmListInfo;
    }
}
