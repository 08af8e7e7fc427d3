/*
 * Turns a transport reply for the favourite-list call into a typed response. fromBaseResponse
 * copies the response code and success flag, then parseFilmList extracts the data object from the
 * content and maps it with Gson into FavouriteFilmList. Any parse failure leaves filmList null.
 */
package com.tencent.movieticket.setting.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.sdk.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc : 获取喜欢的收藏列表
 */
public class FavouriteFilmListResponse extends BaseResponse {
    private FavouriteFilmList filmList;
    
    /**
     * Empty or null content returns null. A body without a data object makes getJSONObject throw
     * JSONException, which is caught below and also yields null. Otherwise the parsed list is
     * logged and returned.
     */
    private static FavouriteFilmList parseFilmList(String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
            JSONObject data = jsonObject.getJSONObject("data");
            if (data == null) {
                return null;
            }
            Gson gson = new Gson();
            FavouriteFilmList response = gson.fromJson(data.toString(), FavouriteFilmList.class);
            SDKLogger.log(response.toString());
            return response;
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * The status fields are copied regardless of parse outcome, so a reply can report success
     * while getFilmList() is null.
     */
    public static FavouriteFilmListResponse fromBaseResponse(BaseResponse baseResponse) {
        FavouriteFilmListResponse response = new FavouriteFilmListResponse();
        response.responseCode(baseResponse.responseCode());
        response.isSuccess(baseResponse.isSuccess());
        response.setFilmList(parseFilmList(baseResponse.content()));
        return response;
    }
    
    public FavouriteFilmList getFilmList() {
        return filmList;
    }
    
    public void setFilmList(FavouriteFilmList filmList) {
        this.filmList = filmList;
    }
}
