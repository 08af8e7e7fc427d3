/*
 * Turns a transport reply for the order list into a MyMovieOrderResponse. The success flag and
 * code are copied across, then parseMovieOrder maps the JSON content with Gson into MyMovieOrder.
 * Any failure leaves movieOrder null.
 */
package com.tencent.movieticket.setting.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.setting.model.MyMovieOrder;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

/**
 * desc : 获取订单列表response
 */

public class MyMovieOrderResponse extends BaseResponse {
    
    private MyMovieOrder movieOrder;
    
    /**
     * Empty content, the text "null" in any case, or any exception during parsing or mapping all
     * yield null.
     */
    private static MyMovieOrder parseMovieOrder(String content) {
        try {
            if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
                return null;
            }
            
            // Unlike the other responses here, the whole top-level object is handed to Gson, not a
            // data child. MyMovieOrder therefore has to match the outer reply shape.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
            JSONObject data = jsonObject;
            if (data == null) {
                return null;
            }
            Gson gson = new Gson();
            MyMovieOrder response = gson.fromJson(data.toString(), MyMovieOrder.class);
            // The result passes through this hook, whose body is empty, before being returned.
            onMovieOrderParsed(response);
            return response;
            
        } catch (Exception e) {
            // ignore
        }
        return null;
    }
    
    private static void onMovieOrderParsed(MyMovieOrder movieOrder) {
    }
    
    /**
     * A null reply yields null, which is what the request then delivers to its listener.
     */
    public static MyMovieOrderResponse fromBaseResponse(BaseResponse baseResponse) {
        if (baseResponse == null) {
            return null;
        }
        
        MyMovieOrderResponse resp = new MyMovieOrderResponse();
        resp.isSuccess(baseResponse.isSuccess());
        resp.responseCode(baseResponse.responseCode());
        resp.setMovieOrder(parseMovieOrder(baseResponse.content()));
        return resp;
    }
    
    public MyMovieOrder getMovieOrder() {
        return movieOrder;
    }
    
    public void setMovieOrder(MyMovieOrder movieOrder) {
        this.movieOrder = movieOrder;
    }
}
