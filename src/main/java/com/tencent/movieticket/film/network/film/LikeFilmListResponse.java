/*
 * Turns a BaseResponse into a LikeFilmListResponse that holds the success flag, the response code
 * and a boolean read from the body's "data" field.
 */
package com.tencent.movieticket.film.network.film;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeFilmListResponse extends BaseResponse {

    private boolean like;

    public static LikeFilmListResponse fromBaseResponse(BaseResponse baseResponse) {

        LikeFilmListResponse likeFilmListResponse = new LikeFilmListResponse();
        likeFilmListResponse.isSuccess(baseResponse.isSuccess());
        likeFilmListResponse.responseCode(baseResponse.responseCode());

        boolean like = parseLike(baseResponse.content());
        likeFilmListResponse.setLike(like);

        return likeFilmListResponse;
    }

    /**
     * Returns body.getBoolean("data"). Empty content, a body that is not JSON, and a "data" that
     * is missing or not a boolean all give false, so false cannot tell "not liked" apart from a
     * failed parse. A string "true" also counts as true.
     */
    private static boolean parseLike(String jsonString) {

        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject body = NBSJSONObjectInstrumentation.init(jsonString);
                return body.getBoolean("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean getLike() {
        return like;
    }
}
