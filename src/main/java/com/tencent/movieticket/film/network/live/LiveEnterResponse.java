/*
 * Converts a raw banner-info response into a LiveEnterResponse. fromResponse copies the code and
 * success flag, then parseLive maps the body's "data" object onto a Live with Gson.
 */
package com.tencent.movieticket.film.network.live;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveEnterResponse extends BaseResponse {

    private Live live;

    /**
     * 把字符串转成bean
     *
     * @param content json字符串
     * @return 解析结果
     */
    private static Live parseLive(String content) {
        Live movieDetial = null;
        try {
            // Null or empty content leaves live null.
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                json = json.getJSONObject("data");
                if (json == null) {
                    return null;
                }
                Gson gson = new Gson();
                movieDetial = gson.fromJson(json.toString(), Live.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return movieDetial;
    }

    /**
     * 接口返回的原始数据转换成结果类
     *
     * @param response BaseResponse 通用接口返回原始数据请求
     * @return 返回LiveEnterResponse
     */
    public static LiveEnterResponse fromResponse(BaseResponse response) {
        // The response must be non-null. The code and success flag are copied even when parsing
        // yields a null Live.
        LiveEnterResponse result = new LiveEnterResponse();
        result.responseCode(response.responseCode());
        result.isSuccess(response.isSuccess());
        result.setLive(parseLive(response.content()));
        return result;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }
}
