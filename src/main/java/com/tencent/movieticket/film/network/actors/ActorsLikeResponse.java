/*
 * Turns a raw response into an ActorsLikeResponse by copying its success flag and code, then
 * deriving liked from the body's "msg" field. liked is true only when msg is exactly "success".
 * Empty, "null" and malformed bodies, and bodies without msg, all give false.
 */
package com.tencent.movieticket.film.network.actors;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影人喜欢 
 */
public class ActorsLikeResponse extends BaseResponse
{

    private boolean liked;

    /**
     * Precondition: response must be non-null, since its methods are called directly.
     */
    public static ActorsLikeResponse fromResponse(BaseResponse response)
    {
        ActorsLikeResponse resp = new ActorsLikeResponse();
        resp.responseCode(response.responseCode());
        resp.isSuccess(response.isSuccess());

        resp.setLiked(parseLikeResult(response.content()));
        return resp;
    }

    public static boolean parseLikeResult(String content)
    {
        boolean likeSuccess = false;
        if (!TextUtils.isEmpty(content) && !"null".equalsIgnoreCase(content))
        {
            JSONObject json;
            try
            {
                json = NBSJSONObjectInstrumentation.init(content);
                String msg = json.getString("msg");
                // The comparison is case-sensitive, so "Success" gives false. The same true result
                // comes back for a like and an unlike, so it reports that the call succeeded, not
                // which state the actor is now in.
                if ("success".equals(msg))
                {
                    likeSuccess = true;
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return likeSuccess;
    }

    public void setLiked(boolean liked)
    {
        this.liked = liked;
    }

    public boolean getLiked()
    {
        return liked;
    }

}
