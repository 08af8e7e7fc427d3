/*
 * Copies the success flag and response code from a raw response, then parses its body into a list
 * of DaySign. The body must be a JSON object whose "data" field is an array, and Gson maps each
 * element of that array to a DaySign. If the body is empty or that array cannot be read, the list
 * is null and no exception reaches the caller.
 */
package com.tencent.movieticket.main.daysign.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.business.data.DaySign;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.sdk.utils.SDKLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DaySignListResponse extends BaseResponse {
    public List<DaySign> daySigns;

    public static DaySignListResponse fromResponse(BaseResponse serverResponse) {
        if (serverResponse == null) {
            return null;
        } else {
            DaySignListResponse daySignResponse = new DaySignListResponse();
            // Only the flag, the code and the parsed list are carried over; the raw content string
            // is not copied.
            daySignResponse.isSuccess(serverResponse.isSuccess());
            daySignResponse.responseCode(serverResponse.responseCode());
            daySignResponse.setDaySigns(parseDaySigns(serverResponse.content()));
            return daySignResponse;
        }
    }

    private static List<DaySign> parseDaySigns(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                // org.json's getJSONArray throws JSONException when "data" is missing or is not an
                // array; the catch below turns that into a null result.
                JSONArray json = NBSJSONObjectInstrumentation.init(response).getJSONArray("data");
                if (json == null) {
                    return null;
                }
                Gson gson = new Gson();
                // The array is written back to a string so that Gson can map it. The anonymous
                // TypeToken keeps the List<DaySign> element type at runtime, which a plain
                // List.class would lose.
                List<DaySign> daySignList = gson.fromJson(!(json instanceof JSONArray)?json.toString(): NBSJSONArrayInstrumentation.toString((JSONArray)json), new TypeToken<List<DaySign>>() {
                }.getType());
                SDKLogger.log(daySignList.toString());
                return daySignList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empty content and JSON errors both end here, so callers of getDaySigns must expect null.
        return null;
    }

    public List<DaySign> getDaySigns() {
        return daySigns;
    }

    public void setDaySigns(List<DaySign> daySigns) {
        this.daySigns = daySigns;
    }
}
