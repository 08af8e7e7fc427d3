/*
 * Wraps a BaseResponse for a show score. PARSER_JSON copies the response code and success flag,
 * then decodes the data object with Gson into a ShowCommentScoreData held in data. A null response
 * gives a null result, and empty content or a missing data object leaves data null.
 */
package com.tencent.movieticket.show.net.comment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.show.net.model.ShowCommentScoreData;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前用户在该演出中的评分
 *
 */

public class ShowCommentScoreResponse extends BaseResponse {

    public ShowCommentScoreData data; // 评分数据结构

    public static ShowCommentScoreResponse PARSER_JSON(BaseResponse response) {
        ShowCommentScoreResponse showCommentScoreResponse = null;
        if (response != null) {
            showCommentScoreResponse = new ShowCommentScoreResponse();
            // The code and flag are copied even when the body cannot be parsed, so callers can
            // check isSuccess before reading data.
            showCommentScoreResponse.responseCode(response.responseCode());
            showCommentScoreResponse.isSuccess(response.isSuccess());
            showCommentScoreResponse.setData(parser_json(response.content()));
        }
        return showCommentScoreResponse;
    }

    private static ShowCommentScoreData parser_json(String content) {
        // Only empty content is rejected here; the text "null" reaches the parser instead.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ShowCommentScoreData data = null;
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(content);
            // A missing or non-object data key throws JSONException, which is caught and yields
            // null.
            JSONObject data1 = json.getJSONObject("data");
            if (data1 == null) {
                return null;
            }
            Gson gson = new Gson();
            data = gson.fromJson(NBSJSONObjectInstrumentation.toString(data1), ShowCommentScoreData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void setData(ShowCommentScoreData showCommentScoreData) {
        this.data = showCommentScoreData;
    }
}
