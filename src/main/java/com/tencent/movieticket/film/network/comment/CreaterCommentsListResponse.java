/*
 * Turns a raw response into a typed voice-comments list. fromResponse copies the code and success
 * flag, while parseCommentsList reads the "data" object from the JSON body and maps it onto
 * CreaterCommentsList with Gson. Any parse failure is caught and logged and gives a null list, so
 * a response can report success while its list is null.
 */
package com.tencent.movieticket.film.network.comment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.film.model.CreaterCommentsList;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

public class CreaterCommentsListResponse extends BaseResponse{

    private CreaterCommentsList commentsList;

    /**
     * Returns null when the json is null or empty, when "data" cannot be read, or when Gson
     * mapping fails.
     */
    private static CreaterCommentsList parseCommentsList(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jo = NBSJSONObjectInstrumentation.init(json);
                // If "data" is missing or is not an object, getJSONObject throws, and the catch
                // below turns that into a null result.
                JSONObject relationInfoObj = jo.getJSONObject("data");
                if (relationInfoObj == null) {
                    return null;
                }
                // The data object is written back to a string so that Gson can bind its fields
                // onto CreaterCommentsList.
                CreaterCommentsList commentsList = new Gson().fromJson(NBSJSONObjectInstrumentation.toString(relationInfoObj), CreaterCommentsList.class);
                checkCommentsList(commentsList);
                return commentsList;
            }

        } catch (Exception e) {
            // Every exception, including Gson's, ends here; the method then falls through to
            // return null.
            e.printStackTrace();
        }
        return null;
    }

    private static void checkCommentsList(CreaterCommentsList commentsList) {
    }

    /**
     * response must be non-null, because it is read directly.
     */
    public static CreaterCommentsListResponse fromResponse(BaseResponse response) {
        CreaterCommentsListResponse res = new CreaterCommentsListResponse();
        res.responseCode(response.responseCode());
        res.isSuccess(response.isSuccess());
        res.setCommentsList(parseCommentsList(response.content()));
        return res;
    }

    public CreaterCommentsList getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(CreaterCommentsList commentsList) {
        this.commentsList = commentsList;
    }

}
