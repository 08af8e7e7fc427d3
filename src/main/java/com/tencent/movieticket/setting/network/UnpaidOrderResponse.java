/*
 * Turns a transport reply for the unpaid-order call into an UnpaidOrderResponse. It reuses
 * MyOrderDetail as the model, so the unpaid order is read with the same shape as a single order
 * detail. fromBaseResponse copies the status fields, then parseUnpaidOrder maps the data object
 * with Gson.
 */
package com.tencent.movieticket.setting.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

/**
 * desc : 获取未支付订单response
 */

public class UnpaidOrderResponse extends BaseResponse {
    
    
    /**
     * Holds the parsed unpaid order, or null when the content was empty or failed to parse.
     */
    private MyOrderDetail unpaidOrderDetail;
    
    
    /**
     * Empty content, the literal "null" in any case, a missing data key (getJSONObject throws) or
     * a Gson mapping error all end in null.
     */
    private static MyOrderDetail parseUnpaidOrder(String content) {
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
            // The data object is mapped into MyOrderDetail exactly as MyOrderDetailResponse does
            // it.
            MyOrderDetail response = gson.fromJson(data.toString(), MyOrderDetail.class);
            return response;
            
        } catch (Exception e) {
            // ignore
        }
        return null;
    }
    
    /**
     * A null reply yields null; otherwise the status is copied even when unpaidOrderDetail ends up
     * null.
     */
    public static UnpaidOrderResponse fromBaseResponse(BaseResponse baseResponse) {
        if (baseResponse == null) {
            return null;
        }
        
        UnpaidOrderResponse resp = new UnpaidOrderResponse();
        resp.isSuccess(baseResponse.isSuccess());
        resp.responseCode(baseResponse.responseCode());
        resp.setUnpaidOrderDetail(parseUnpaidOrder(baseResponse.content()));
        return resp;
    }
    
    public MyOrderDetail getUnpaidOrderDetail() {
        return unpaidOrderDetail;
    }
    
    public void setUnpaidOrderDetail(MyOrderDetail unpaidOrderDetail) {
        this.unpaidOrderDetail = unpaidOrderDetail;
    }
}
