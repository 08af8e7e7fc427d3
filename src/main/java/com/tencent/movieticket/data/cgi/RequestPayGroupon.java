/*
 * Builds the URL-encoded query string for a payment request that names a pay item, a cinema and a
 * phone number. Login parameters come first, then those fields, two fixed source values, the
 * cash-coupon key and a payment tool picked from payType. The constructor stores every value and
 * buildQuery reads them on each call, so one instance can build the same query more than once.
 * getPayType lets the caller learn which of the three tools this request asked for.
 */
package com.tencent.movieticket.data.cgi;

import android.text.TextUtils;

import java.net.URLEncoder;

public class RequestPayGroupon extends BaseRequest {
	
	private String payItem = null;
	private String mobilePhone = null;
	/**
	 * Only 0, 1 and 2 are mapped in buildQuery; any other value sends no sPaymentTool parameter at
	 * all.
	 */
	private int payType = 0; // 0 - wap_tenpay, 1 - wap_alipay, 2 - wx_pay_v2
	private String cashCouponKey = null;
	private String cinemaId = null;
	private String cinemaName = null;
	
	public RequestPayGroupon(int payType, String uin, String sKey, String payItem, String mobilePhone, String cashCouponKey, String cinemaId, String cinemaName) {
		super(uin, sKey);
		this.payType = payType;
		this.payItem = payItem;
		this.mobilePhone = mobilePhone;
		this.cashCouponKey = cashCouponKey;
		this.cinemaId = cinemaId;
		this.cinemaName = cinemaName;
	}
	
	public int getPayType() {
		return payType;
	}
	
	public String buildQuery() {
		String url = "";
		
		try {
			StringBuilder sb = buildLoginParams();
			// Each pair starts with '&' so that it follows whatever buildLoginParams already put
			// in the builder.
			sb.append("&").append(URLEncoder.encode("sPayItem")).append("=").append(URLEncoder.encode(payItem));
			sb.append("&").append(URLEncoder.encode("iCinemaId")).append("=").append(URLEncoder.encode(cinemaId));
			sb.append("&").append(URLEncoder.encode("sCinemaName")).append("=").append(URLEncoder.encode(cinemaName));
			sb.append("&").append(URLEncoder.encode("iMobilePhone")).append("=").append(URLEncoder.encode(mobilePhone));
			sb.append("&").append(URLEncoder.encode("stat_subsrc")).append("=").append(URLEncoder.encode("30070000"));
			sb.append("&").append(URLEncoder.encode("iPaySource")).append("=").append(URLEncoder.encode("108"));
			// TextUtils.isEmpty covers both null and "", so a missing key is sent as an empty
			// value ("sCashCouponCDKey=") instead of reaching encode as null.
			sb.append("&").append(URLEncoder.encode("sCashCouponCDKey")).append("=").append(URLEncoder.encode(TextUtils.isEmpty(cashCouponKey) ? "" : cashCouponKey));
			if (payType == 0) {
				sb.append("&").append(URLEncoder.encode("sPaymentTool")).append("=").append(URLEncoder.encode("wap_tenpay"));
			}
			else if (1 == payType) {
				sb.append("&").append(URLEncoder.encode("sPaymentTool")).append("=").append(URLEncoder.encode("wap_alipay"));
			}
			else if (2 == payType) {
				sb.append("&").append(URLEncoder.encode("sPaymentTool")).append("=").append(URLEncoder.encode("wx_pay_v2"));
			}
			url = sb.toString();
		}
		catch (Exception e) {}
		return url;
	}
}
