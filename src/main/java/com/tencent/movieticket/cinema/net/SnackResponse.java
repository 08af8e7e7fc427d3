/*
 * Reads a snack reply by mapping the whole JSON body onto SnackList with Gson. It keeps
 * SnackList's data list as the snacks, along with the success flag and response code.
 */
package com.tencent.movieticket.cinema.net;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.com.google.gson.Gson;
import com.tencent.movieticket.cinema.model.Snack;
import com.tencent.movieticket.cinema.model.SnackList;
import com.pribero.sdk.transport.BaseResponse;

import java.util.List;

import org.json.JSONObject;

public class SnackResponse extends BaseResponse {

    private List<Snack> snacks;

    /**
     * The entire body, not a "data" sub-object, is bound to SnackList, and any exception during
     * parsing returns null.
     */
    private static SnackList parseSnackList(String content) {
        SnackList snackList = null;
        try {
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = NBSJSONObjectInstrumentation.init(content);
                // The parsed object is turned back into text because Gson is given a string here.
                snackList = new Gson().fromJson(
                    !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json),
                    SnackList.class);
            }
        } catch (Exception e) {
            // parse failures leave the result null
        }
        return snackList;
    }

    /**
     * Returns null for a null response. Otherwise snacks is null when the body is empty or cannot
     * be parsed, so a non-null response does not imply a list.
     */
    public static SnackResponse fromResponse(BaseResponse response) {
        SnackResponse snackResponse = null;
        if (response != null) {
            snackResponse = new SnackResponse();
            snackResponse.isSuccess(response.isSuccess());
            snackResponse.responseCode(response.responseCode());
            SnackList snackList = parseSnackList(response.content());
            snackResponse.setSnacks(snackList != null ? snackList.data : null);
        }
        return snackResponse;
    }

    public List<Snack> getSnacks() {
        return snacks;
    }

    public void setSnacks(List<Snack> snacks) {
        this.snacks = snacks;
    }
}
