/*
 * WeChat Pay order request for a presale coupon, built the same way as the Alipay one: the presale
 * order constructor delegates to the direct one, which clears the inherited user identifiers.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.tencent.movieticket.base.net.WYSignConstructor;
import com.tencent.movieticket.business.presell.IPresellOrder;
import com.pribero.sdklite.share.build.UnProguardable;

public class CouponOrderWXPayRequest extends BaseCacheRequest implements UnProguardable{
	
	private String pid;
	private String sum;
	private String channelId;
	private String openid;
	private String phone;
	
	/**
	 * "0" here, where the Alipay request sends "1".
	 */
	private String paytype = "0";
	private String paymentmode = "APP";
	
	public CouponOrderWXPayRequest(IPresellOrder presellOrder,
			String phone, String price, String openId) {
		// presellOrder must not be null; price becomes sum and chid becomes the inherited from
		// field.
		this(openId, phone, presellOrder.getPid(), price, presellOrder.getChannelId(),
				presellOrder.getChid());
	}
	
	public CouponOrderWXPayRequest(String openid, String phone, String pid, String sum,
			String channelId, String from) {
		this.pid = pid;
		this.sum = sum;
		this.channelId = channelId;
		this.from = from;
		this.openid = openid;
		this.phone = phone;
		
		// Cleared after the fields above; the lowercase openid keeps the caller's value.
		this.openId = null;
		this.uid = null;
		this.userId = null;
		this.unionId = null;
	}

	@Override
	public WYSignConstructor getSignConstructor() {
		// Same signing setup as the Alipay request: name "sign", type 3.
		return WYSignConstructor.create("sign", 3);
	}
}
