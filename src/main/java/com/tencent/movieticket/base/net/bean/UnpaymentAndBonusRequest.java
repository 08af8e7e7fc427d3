/*
 * Parameters for fetching the offers and red packets usable on an unpaid order; optype, wanda and
 * snid start as "0", "0" and "1".
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**未支付的优惠列表和红包列表
 */
public class UnpaymentAndBonusRequest extends BaseCacheRequest implements UnProguardable {
	private String orderId;
	private String mpId;
	public String optype = "0";
	private String wanda = "0";
	private String snid = "1";
	private String cinId;
	private String tktCnt;
	private String ticket;
	
	public UnpaymentAndBonusRequest(String mpId) {
		this.mpId = mpId;
	}
	
	//获取低价选座个数.
	public UnpaymentAndBonusRequest(String mpId,String snid,String cinId,String tktCnt){
		this.mpId = mpId;
		this.snid = snid;
		this.cinId = cinId;
		this.tktCnt = tktCnt;
		this.ticket = "0";
 	}
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
