/*
 * Turns the raw reply to an order query into an OrderResponse. The response carries the success
 * flag and response code, the "data" object as raw JSON text, and that same text mapped by Gson
 * onto OrderInfo. Callers get null when the body cannot be read as JSON or lacks a "data" object.
 */
package com.tencent.movieticket.pay.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.pay.model.OrderInfo;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderResponse extends BaseResponse {
    private String rawJson;
    private OrderInfo orderInfo;

    public static OrderResponse parse(BaseResponse data) {
        OrderResponse response = new OrderResponse();
        response.isSuccess(data.isSuccess());
        response.responseCode(data.responseCode());

        // An empty body is not treated as an error: the response keeps only the flag and code, and
        // orderInfo stays null.
        if (!TextUtils.isEmpty(data.content())) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(data.content());
                // getJSONObject throws JSONException when "data" is absent or not an object, and
                // the catch below turns that into a null result.
                Object targetObject = json.getJSONObject("data");
                if (null != targetObject) {
                    String strArray = targetObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject)targetObject) : targetObject.toString();
                    response.setRawJson(strArray);
                    Gson gson = new Gson();
                    OrderInfo orderInfo = gson.fromJson(targetObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject)targetObject) : targetObject.toString(), OrderInfo.class);
                    response.setOrderInfo(orderInfo);
                } else {
                    response = null;
                }
            } catch (JSONException e) {
                response = null;
            }
        }
        return response;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }
}
