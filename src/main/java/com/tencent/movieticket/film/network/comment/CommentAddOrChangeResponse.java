/*
 * Wraps a raw response by copying its success flag and code, then reading commentId from the
 * body's "data" object. A null raw response gives null. A JSON failure leaves commentId null, but
 * the wrapper is still returned.
 */
package com.tencent.movieticket.film.network.comment;

import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：添加或修改评论
 */
public class CommentAddOrChangeResponse extends BaseResponse
{

    public static CommentAddOrChangeResponse fromResponse(BaseResponse response)
    {
        CommentAddOrChangeResponse resp = null;

        if (response != null)
        {

            resp = new CommentAddOrChangeResponse();
            resp.isSuccess(response.isSuccess());
            resp.responseCode(response.responseCode());

            String id = parseCommentId(response.content());
            resp.setCommentId(id);

        }

        return resp;
    }

    private static String parseCommentId(String content)
    {
        String id = null;
        JSONObject json;
        try
        {
            // Content is not screened for empty text first.
            json = NBSJSONObjectInstrumentation.init(content);
            // A missing "data" object or "commentId" key throws JSONException, which the catch
            // below handles. id then stays null.
            JSONObject obj = json.getJSONObject("data");
            // getString also turns a numeric id into text; for example, 15 becomes "15".
            id = obj.getString("commentId");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * The comment id read from the body, or null when it could not be read.
     */
    private String commentId;

    public String getCommentId()
    {
        return this.commentId;
    }

    public void setCommentId(String commentId)
    {
        this.commentId = commentId;
    }

}
