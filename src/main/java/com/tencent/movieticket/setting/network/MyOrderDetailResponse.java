/*
 * Turns a transport reply for one order into a MyOrderDetailResponse. fromBaseResponse copies the
 * success flag and code, then parseOrderDetail maps the data object with Gson into MyOrderDetail.
 * Any parse failure leaves orderDetail null.
 */
package com.tencent.movieticket.setting.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

/**
 * desc : 获取订单详情response
 */

public class MyOrderDetailResponse extends BaseResponse {
    private MyOrderDetail orderDetail;
    
    /**
     * Returns null for empty content, the literal "null" in any case, or any exception. A missing
     * data key makes getJSONObject throw, so it is covered by the catch.
     */
    private static MyOrderDetail parseOrderDetail(String content) {
        try {
            if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
                return null;
            }
            
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
            JSONObject data = jsonObject.getJSONObject("data");
            if (data == null) {
                return null;
            }
            Gson gson = new Gson();
            MyOrderDetail response = gson.fromJson(data.toString(), MyOrderDetail.class);
            return response;
            
        } catch (Exception e) {
            // ignore
        }
        return null;
    }
    
    /**
     * A null reply returns null, and the request forwards that null to the listener.
     */
    public static MyOrderDetailResponse fromBaseResponse(BaseResponse baseResponse) {
        if (baseResponse == null) {
            return null;
        }
        
        MyOrderDetailResponse resp = new MyOrderDetailResponse();
        resp.isSuccess(baseResponse.isSuccess());
        resp.responseCode(baseResponse.responseCode());
        // orderDetail can be null even when the copied success flag is true, so both need
        // checking.
        resp.setOrderDetail(parseOrderDetail(baseResponse.content()));
        return resp;
    }
    
    public MyOrderDetail getOrderDetail() {
        return orderDetail;
    }
    
    public void setOrderDetail(MyOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }
}
