/*
 * Turns a raw BaseResponse for a comment send or edit into a typed result. PARSER_JSON copies the
 * success flag and response code, reads the top-level msg only on failure, and decodes the data
 * object into a ChangeComment with Gson. Both helpers catch JSONException and JsonSyntaxException
 * and fall back to a default. So a malformed body gives an empty msg or a null changeComment
 * rather than one of those exceptions.
 */
package com.tencent.movieticket.show.net.comment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.show.net.model.ChangeComment;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送或修改评论
 *
 */

public class ShowChangeCommentResponse extends BaseResponse {

    /**
     * Server message. Set only when the response failed: null on success, and empty when no msg
     * could be read.
     */
    public String msg;

    public ChangeComment getChangeComment() {
        return changeComment;
    }

    public void setChangeComment(ChangeComment changeComment) {
        this.changeComment = changeComment;
    }

    public ChangeComment changeComment;

    public static ShowChangeCommentResponse PARSER_JSON(BaseResponse response) {

        ShowChangeCommentResponse showChangeCommentResponse = null;
        if (response != null) {
            showChangeCommentResponse = new ShowChangeCommentResponse();
            // msg is read only for failures, so on success it stays null.
            if (!response.isSuccess()) { //解析msg返回
                showChangeCommentResponse.msg = parser_msg(response.content());
            }

            showChangeCommentResponse.isSuccess(response.isSuccess());
            showChangeCommentResponse.responseCode(response.responseCode());
            // The data object is parsed whatever the success flag, so a failed response can still
            // carry a ChangeComment if its body has data.
            showChangeCommentResponse.setChangeComment(parser_json(response.content()));
        }
        return showChangeCommentResponse;
    }

    private static ChangeComment parser_json(String content) {
        // Empty content, or the literal text "null" in any letter case such as "NULL", gives null
        // without parsing.
        if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
            return null;
        }
        ChangeComment changeComment = null;
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(content);
            // getJSONObject throws JSONException when data is missing or not an object; the catch
            // below turns that into a null result.
            JSONObject data = json.getJSONObject("data");
            if (data != null) {
                changeComment = new Gson().fromJson(NBSJSONObjectInstrumentation.toString(data), ChangeComment.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return changeComment;
    }

    private static String parser_msg(String content) {
        if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
            return "";
        }
        String msg = "";
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(content);
            // If msg is absent, getString throws, and the caught exception leaves msg as the empty
            // string.
            msg = json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
