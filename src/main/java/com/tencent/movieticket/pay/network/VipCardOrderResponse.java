/*
 * Turns a raw transport response into an order-creation result. It copies the success flag and
 * response code, then reads the body's "data" object and keeps it both as raw JSON text and as a
 * VipOrderInfo mapped by Gson. VipCardOrderRequest delivers the result to its listener.
 */
package com.tencent.movieticket.pay.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.pay.model.VipOrderInfo;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡  生成订单  返回值
 */
public class VipCardOrderResponse extends BaseResponse{

	private VipOrderInfo orderInfo;
	/**
	 * Raw JSON text of the "data" object, stored next to its Gson-parsed form.
	 */
	private String orderJson;

	public static VipCardOrderResponse parse(BaseResponse response) {
		VipCardOrderResponse orderResponse = new VipCardOrderResponse();
		orderResponse.isSuccess(response.isSuccess());
		orderResponse.responseCode(response.responseCode());
		
		// An empty or null body still returns an object that carries only the status fields, so
		// callers can inspect the response code.
		if (TextUtils.isEmpty(response.content())) {
			// empty doc
			return  orderResponse;
		} else {
			JSONObject jsonObj;
			try {
				jsonObj = NBSJSONObjectInstrumentation.init(response.content());
				JSONObject dataObj = jsonObj.getJSONObject("data");
				if (dataObj == null) {
					// error data
					return null;
				} else {
					orderResponse.setOrderJson(dataObj.toString());
					orderResponse.setOrderInfo(new Gson().fromJson(dataObj.toString(), VipOrderInfo.class));
					return orderResponse;
				}
			} catch (JSONException e) {
				// A body that is not JSON, or that has no "data" object (getJSONObject throws for
				// a missing key), yields null instead of a status-only object, unlike the
				// empty-body case.
				return null;
			}
		}
	}

	public VipOrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(VipOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public void setOrderJson(String orderJson) {
		this.orderJson = orderJson;
	}
}
