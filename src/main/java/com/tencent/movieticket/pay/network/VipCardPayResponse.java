/*
 * Parses the reply to a vip-card payment request into the model for the chosen payment channel.
 * parse keeps the status and payType, then uses Gson to map the body's "data" object into the
 * Alipay, GeWara-group, QQ, WeChat or JD model, depending on type. Only that one field is set and
 * the others stay null. The IWXPayReq getters expose the WeChat fields and return null whenever no
 * WeChat model was parsed, e.g. for an Alipay reply.
 */
package com.tencent.movieticket.pay.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.business.pay.IWXPayReq;
import com.tencent.movieticket.pay.model.VipCardAlipay;
import com.tencent.movieticket.pay.model.VipCardGeWara;
import com.tencent.movieticket.pay.model.VipCardJD;
import com.tencent.movieticket.pay.model.VipCardQQ;
import com.tencent.movieticket.pay.model.VipCardWeixin;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.sdk.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡  支付反馈
 *
 */
public class VipCardPayResponse extends BaseResponse implements IWXPayReq{
	//定义好的支付方式
	public int payType;
	private VipCardWeixin weixin;
	private VipCardAlipay alipay;
	private VipCardQQ qq;
	private VipCardGeWara geWara;
	private VipCardJD jd;
	
	public static VipCardPayResponse parse(BaseResponse response, int type) {
		VipCardPayResponse payResponse = new VipCardPayResponse();
		payResponse.responseCode(response.responseCode());
		payResponse.isSuccess(response.isSuccess());
		payResponse.payType = type;

		// Empty body: only the status fields and payType are set.
		if (TextUtils.isEmpty(response.content())) {
			return payResponse;
		} else {

			JSONObject jsonObj;
			try {
				jsonObj = NBSJSONObjectInstrumentation.init(response.content());
				JSONObject dataObj = jsonObj.getJSONObject("data");
				if (dataObj == null) {
					return payResponse;
				} else {
					Gson gson = new Gson();
					String json = dataObj.toString();
					// Branch by type. For example, type 2 (PAY_ALIPAY) fills alipay, and codes 20,
					// 24, 26, 27 and 28 all map to VipCardGeWara. Any other code, such as 17
					// (PAY_APPLEPAY), sets no model but still returns the object.
					if(type == VipCardPayParam.PAY_ALIPAY){
						VipCardAlipay alipay = gson.fromJson(json, VipCardAlipay.class);
						payResponse.setAlipay(alipay);
						// The parsed model's toString is logged through SDKLogger only when Gson
						// produced a non-null object; the same pattern repeats for each channel.
						if(alipay != null)
							SDKLogger.log(alipay.toString());
					}else if(type == VipCardPayParam.PAY_GEWARA_GUANGDONG_PUFA
							||type == VipCardPayParam.PAY_GEWARA_GUANGDONG_XIAO_PUFA
							||type == VipCardPayParam.PAY_GEWARA_GUANGDONG_NONGSHANG
							||type == VipCardPayParam.PAY_GEWARA_GUANGDONG_YINLIAN
							||type == VipCardPayParam.PAY_GEWARA_ZHAOSHANG){ //格瓦拉
						VipCardGeWara geWara = gson.fromJson(json, VipCardGeWara.class);
						payResponse.setGeWara(geWara);
						if(geWara != null){
							SDKLogger.log(geWara.toString());
						}

					}else if(type == VipCardPayParam.PAY_QQ){
						VipCardQQ qq = gson.fromJson(json, VipCardQQ.class);
						payResponse.setQq(qq);
						if(qq != null)
							SDKLogger.log(qq.toString());
					}else if(type == VipCardPayParam.PAY_WEIXIN){
						VipCardWeixin weixin = gson.fromJson(json, VipCardWeixin.class);
						payResponse.setWeixin(weixin);
						if(weixin != null)
							SDKLogger.log(weixin.toString());
					}else if(type == VipCardPayParam.PAY_JD){
						VipCardJD jd = gson.fromJson(json, VipCardJD.class);
						payResponse.setJd(jd);
						if(jd != null)
							SDKLogger.log(jd.toString());
					}
					
					return payResponse;
				}
			} catch (JSONException e) {
				// Unlike VipCardOrderResponse, a JSONException here still returns the status-only
				// object rather than null.
				e.printStackTrace();
				return payResponse;
			}
		}
	}

	public int getPayType() {
		return payType;
	}

	public void setAlipay(VipCardAlipay alipay) {
		this.alipay = alipay;
	}
	public void setGeWara(VipCardGeWara geWara) {
		this.geWara = geWara;
	}

	public void setJd(VipCardJD jd) {
		this.jd = jd;
	}

	public void setQq(VipCardQQ qq) {
		this.qq = qq;
	}

	public void setWeixin(VipCardWeixin weixin) {
		this.weixin = weixin;
	}


	public VipCardAlipay getAlipay() {
		return alipay;
	}

	@Override
	public String getAppId() {
		 return  weixin!=null?weixin.getAppid():null;
	}

	@Override
	public String getNoncestr() {
		return weixin!=null?weixin.getNoncestr():null;
	}

	@Override
	public String getPackageValue() {
		return weixin!=null?weixin.getPackageX():null;
	}

	@Override
	public String getPartnerid() {
		return weixin!=null?weixin.getPartnerid():null;
	}

	@Override
	public String getPrepayid() {
		return weixin!=null?weixin.getPrepayid():null;
	}

	@Override
	public String getSign() {
		return weixin!=null?weixin.getSign():null;
	}

	@Override
	public String getTimestamp() {
		return weixin!=null?weixin.getTimestamp():null;
	}

	public VipCardJD getJd() {
		return jd;
	}

	public VipCardGeWara getGeWara() {
		return geWara;
	}

	public VipCardQQ getQq() {
		return qq;
	}

	public VipCardWeixin getWeixin() {
		return weixin;
	}
	
	
}
