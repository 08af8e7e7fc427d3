/*
 * Turns a raw search response into a list of CinemasSearchItem plus the keyword that was searched,
 * copying the success flag and response code from the transport response.
 */
package com.tencent.movieticket.cinema.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.cinema.model.CinemasSearchItem;
import com.pribero.sdk.transport.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CinemasSearchResponse extends BaseResponse {

    public List<CinemasSearchItem> cinemas;

    private String keyword;

    public CinemasSearchResponse(String keyword) {
        this.keyword = keyword;
    }

    /**
     * cinemas is null whenever the body is empty or lacks the expected shape, so callers must
     * check it as well as isSuccess().
     */
    public static CinemasSearchResponse fromResponse(BaseResponse response, String keyword) {
        CinemasSearchResponse searchResponse = new CinemasSearchResponse(keyword);
        searchResponse.isSuccess(response.isSuccess());
        searchResponse.responseCode(response.responseCode());
        searchResponse.cinemas = parseCinemaList(response.content());

        return searchResponse;
    }

    /**
     * Expects a body shaped like {"data":{"list":[...]}}. The list is turned back into text and
     * handed to Gson with a TypeToken, so the element type survives erasure.
     */
    private static List<CinemasSearchItem> parseCinemaList(String content) {
        List<CinemasSearchItem> cinemas = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                // getJSONObject and get throw JSONException when "data" or "list" is missing; the
                // catch then leaves the result null.
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                Gson gson = new Gson();
                String cinemaStr = jsonObjectData.get("list").toString();
                cinemas = gson.fromJson(cinemaStr,
                    new TypeToken<List<CinemasSearchItem>>() {
                    }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cinemas;
    }

    public String getKeyword() {
        return keyword;
    }

}
