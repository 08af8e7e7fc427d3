/*
 * Builds the POST parameters for the vip-card payment call. create sets the URL and the
 * login-token header, then adds phone, city, payment type and a one-element JSON array of card
 * info to the body params. It also records the type as an int, which VipCardPayRequest passes to
 * VipCardPayResponse.parse to choose how the reply is read.
 */
package com.tencent.movieticket.pay.network;

import com.google.gson.Gson;
import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.tencent.movieticket.pay.model.VipCardInfo;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会员卡  支付方式   参数
 */
public class VipCardPayParam extends YPParam {
	
	/**
	 * The request URL is YPApiConfig.appCgiHttpUrl followed by this path.
	 */
	private static final String PATH = "/v1/vipcards/pay";
	private static final String KEY_PHONE = "phone";
	private static final String KEY_CITYID = "cityId";
	private static final String KEY_TYPE = "type";
	private static final String KEY_MEMBER_CARDINFO = "memberCardInfo";
	
	/**
	 * Payment type codes, sent as the "type" parameter. VipCardPayResponse uses the same values to
	 * pick which model parses the reply.
	 */
	public static final int PAY_WEIXIN = 1;
	public static final int PAY_ALIPAY = 2;
	public static final int PAY_QQ = 7;
	public static final int PAY_GEWARA_GUANGDONG_PUFA = 26;
	public static final int PAY_GEWARA_GUANGDONG_YINLIAN = 27;
	public static final int PAY_GEWARA_GUANGDONG_XIAO_PUFA = 28;
	public static final int PAY_GEWARA_GUANGDONG_NONGSHANG = 24;
	//招商
	public static final int PAY_GEWARA_ZHAOSHANG = 20;
	public static final int PAY_APPLEPAY = 17;//苹果支付（apple pay）
	public static final int PAY_JD = 12;// 京东支付
	
	/**
	 * The type is stored twice: as a string request parameter and as the int field, which is what
	 * VipCardPayRequest reads.
	 */
	public static  VipCardPayParam  create(String phone, String cityId, int type,
			VipCardInfo vipCardInfo) {
		VipCardPayParam vipCardPayParam = new VipCardPayParam();
		vipCardPayParam.path();
		vipCardPayParam.phone(phone);
		vipCardPayParam.cityId(cityId);
		vipCardPayParam.type(String.valueOf(type));
		vipCardPayParam.setType(type);
		
		// The single card is wrapped in a list so the server receives a JSON array, e.g. [{...}],
		// not a bare object.
		List<VipCardInfo> vipCardInfoList = new ArrayList<VipCardInfo>();
		vipCardInfoList.add(vipCardInfo);
		String json =  new Gson().toJson(vipCardInfoList);
		vipCardPayParam.memberCardInfo(json);
		return vipCardPayParam;
	}

	/**
	 * Besides setting the URL, this writes the login token into STATIC_HEADER, which headers()
	 * returns. With no logged-in user, the token is an empty string.
	 */
	public void path() {
		String url = YPApiConfig.appCgiHttpUrl + PATH;
		url(url);

		WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
		String token = "";
		if (userInfo != null) {
			token = userInfo.getToken();
		}

		addParams(STATIC_HEADER, "token", token);
		
	}
	
	public VipCardPayParam phone(String phone){
		addParams(params, KEY_PHONE, phone);
		return this;
	}
	
	public VipCardPayParam cityId(String cityId){
		addParams(params, KEY_CITYID, cityId);
		return this;
	}
	
	public VipCardPayParam type(String type){
		addParams(params, KEY_TYPE, type);
		return this;
	}
	
	public VipCardPayParam memberCardInfo(String memberCardInfo){
		addParams(params, KEY_MEMBER_CARDINFO, memberCardInfo);
		return this;
	}

	@Override
	public HttpType httpType() {
		return HttpType.POST;
	}
	
	@Override
	public int getSignType() {
		return 7;
	}
	@Override
	public Map<String, String> headers() {
		return STATIC_HEADER;
	}
	
	private int type;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
