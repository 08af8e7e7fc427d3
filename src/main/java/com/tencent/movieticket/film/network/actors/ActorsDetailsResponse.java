/*
 * Converts a raw BaseResponse into an ActorsDetailsResponse by copying its success flag and code,
 * then parsing the body. The "data" object of the body is mapped onto ActorsDetails with Gson. A
 * null raw response gives null. An empty, "null" or unparsable body gives a response whose details
 * are null.
 */
package com.tencent.movieticket.film.network.actors;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.film.model.ActorsDetails;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

/**
 * 描述：影人详情返回<br>
 * 
 */
public class ActorsDetailsResponse extends BaseResponse
{

    /**
     * Null whenever the body held no usable "data" object.
     */
    private ActorsDetails details;

    public static ActorsDetailsResponse fromResponse(BaseResponse response)
    {
        if (response == null)
        {
            return null;
        }

        ActorsDetailsResponse resp = new ActorsDetailsResponse();
        resp.isSuccess(response.isSuccess());
        resp.responseCode(response.responseCode());
        ActorsDetails details = parseDetails(response.content());
        resp.setDetails(details);

        return resp;
    }

    private static ActorsDetails parseDetails(String content)
    {
        ActorsDetails details = null;

        // The literal text "null" is screened out along with empty content, compared without
        // regard to case.
        if (!TextUtils.isEmpty(content) && !"null".equalsIgnoreCase(content))
        {
            JSONObject json;
            try
            {
                json = NBSJSONObjectInstrumentation.init(content);

                // getJSONObject throws when "data" is absent or not an object. That exception
                // lands in the catch below and leaves details null.
                JSONObject obj = json.getJSONObject("data");
                if (obj != null)
                {
                    Gson gs = new Gson();
                    // Serializes the "data" object back to text so Gson can map it onto
                    // ActorsDetails.
                    String detailsStr = obj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) obj) : obj.toString();
                    details = gs.fromJson(detailsStr, ActorsDetails.class);

                    onDetailsParsed(details);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return details;
    }

    /**
     * 解析后的后置处理
     */
    private static void onDetailsParsed(ActorsDetails details)
    {
    }

    public ActorsDetails getDetails()
    {
        return details;
    }

    public void setDetails(ActorsDetails details)
    {
        this.details = details;
    }

}
