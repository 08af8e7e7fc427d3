/*
 * Converts a BaseResponse for a comment list into a ShowCommentListResponse. The success flag and
 * code are copied, and the data object is decoded with Gson into commentData. A null response
 * gives a null result, and content that cannot be read as JSON gives a null commentData.
 */
package com.tencent.movieticket.show.net.comment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.show.net.model.ShowComments;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通用户获取指定演出的评论 使用静态解析json
 *
 */

public class ShowCommentListResponse extends BaseResponse {

    public void setChangeComment(ShowComments changeComment) {
        this.commentData = changeComment;
    }

    /**
     * Decoded list payload; null when content is empty or data could not be read.
     */
    public ShowComments commentData;

    public static ShowCommentListResponse PARSER_JSON(BaseResponse response) {

        ShowCommentListResponse showCommentListResponse = null;

        if (response != null) {
            showCommentListResponse = new ShowCommentListResponse();
            showCommentListResponse.isSuccess(response.isSuccess());
            showCommentListResponse.responseCode(response.responseCode());
            showCommentListResponse.setChangeComment(parser_json(response.content()));
        }

        return showCommentListResponse;
    }

    private static ShowComments parser_json(String content) {
        // Only an empty or null string is rejected here. Any other text, including "null", goes to
        // the JSON parser.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ShowComments data = null;
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(content);
            // A missing or non-object data key throws JSONException, which is caught below so the
            // method returns null.
            JSONObject data1 = json.getJSONObject("data");
            if (data1 == null) {
                return null;
            }
            Gson gson = new Gson();
            data = gson.fromJson(NBSJSONObjectInstrumentation.toString(data1), ShowComments.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
