/*
 * Converts a BaseResponse for a reply list into a ShowReplyListResponse. The success flag and code
 * are copied, and the data object is decoded with Gson into a ShowReplyData. Empty content, the
 * literal "null", a missing data object and JSON or Gson syntax errors all leave data null instead
 * of throwing.
 */
package com.tencent.movieticket.show.net.comment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.show.net.model.ShowReplyData;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论的回复list接口
 *
 */

public class ShowReplyListResponse extends BaseResponse {

    /**
     * Decoded reply page; null when content was empty or "null", or could not be parsed.
     */
    public ShowReplyData data;

    public static ShowReplyListResponse PARSER_JSON(BaseResponse response) {

        ShowReplyListResponse showReplyListResponse = null;
        if (response != null) {
            showReplyListResponse = new ShowReplyListResponse();
            showReplyListResponse.isSuccess(response.isSuccess());
            showReplyListResponse.responseCode(response.responseCode());
            showReplyListResponse.setData(parser_json(response.content()));
        }

        return showReplyListResponse;
    }

    private static ShowReplyData parser_json(String content) {
        // The "null" check ignores letter case, so a body like "NULL" also skips parsing.
        if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
            return null;
        }
        ShowReplyData data = null;

        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(content);
            // Throws JSONException if data is absent or not an object, and the catch turns that
            // into a null result.
            JSONObject data1 = json.getJSONObject("data");
            if (data1 != null) {
                data = new Gson().fromJson(NBSJSONObjectInstrumentation.toString(data1), ShowReplyData.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void setData(ShowReplyData data) {
        this.data = data;
    }
}
