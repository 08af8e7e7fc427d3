/*
 * Holds a comment, its replies and a total count, filled by PARSER_JSON, which maps the response's
 * "data" object onto these fields by name through Gson.
 */
package com.tencent.movieticket.film.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论回复列表
 */
public class CommentReplyList implements UnProguardable {

    private int totalCount;
    private List<Comment> replies;
    private Comment comment;

    public Comment getComment() {
        return comment;
    }

    public List<Comment> getReplies() {
        return replies;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns null for empty input, the text null, a missing or non-object "data" member, or JSON
     * Gson can't map; such errors are printed rather than thrown, so callers must check for null.
     */
    public static CommentReplyList PARSER_JSON(String result) {
        CommentReplyList commentReplyList = null;
        if (!TextUtils.isEmpty(result) && !"null".equalsIgnoreCase(result)) {
            try {
                JSONObject source = NBSJSONObjectInstrumentation.init(result);
                JSONObject data = source.getJSONObject("data");
                if (null != data) {


                    Gson gson = new Gson();
                    String jsonString = (data instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) data) : data.toString();
                    commentReplyList = gson.fromJson(jsonString, CommentReplyList.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }
        return commentReplyList;
    }
}
