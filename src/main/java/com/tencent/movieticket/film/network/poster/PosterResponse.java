/*
 * Converts a raw poster response into a PosterResponse. The public parser_json copies the code and
 * success flag, and the private String overload of the same name maps the body's "data" object
 * onto a Poster with Gson.
 */
package com.tencent.movieticket.film.network.poster;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.movieticket.film.model.Poster;
import com.pribero.sdk.transport.BaseResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterResponse extends BaseResponse implements Serializable {

    private Poster poster;

    /**
     * 把字符串转成bean
     *
     * @param content json字符串
     * @return 解析结果
     */
    private static Poster parser_json(String content) {
        Poster det = null;
        try {
            // Null or empty content yields a null Poster.
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                json = json.getJSONObject("data");
                if (json == null) {
                    return null;
                }

                Gson gson = new Gson();
                det = gson.fromJson(json.toString(), Poster.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return det;
    }

    /**
     * 接口返回的原始数据转换成结果类
     *
     * @param baseResponse BaseResponse 通用接口返回原始数据请求
     * @return 返回PosterResponse
     */
    public static PosterResponse parser_json(BaseResponse baseResponse) {
        PosterResponse result = new PosterResponse();
        result.responseCode(baseResponse.responseCode());
        result.isSuccess(baseResponse.isSuccess());
        // The argument is a String, so this call binds to the private overload rather than
        // recursing into this method.
        result.setPoster(parser_json(baseResponse.content()));
        return result;
    }

    public Poster getPoster() {
        return poster;
    }

    public void setPoster(Poster poster) {
        this.poster = poster;
    }
}
