/*
 * Builds the query string for paying a seat order identified by a temporary order id. It appends
 * the phone, fixed visitor, source and bank values, and the coupon key after the login parameters.
 * A pay_type is added last and picked from payType, and getPayType returns that choice to the
 * caller.
 */
package com.tencent.movieticket.data.cgi;

import android.text.TextUtils;

import java.net.URLEncoder;

public class RequestPaySeat extends BaseRequest
{
	private String phone = null;
	/**
	 * Values outside 0 to 2 leave pay_type out of the query entirely.
	 */
	private int payType = 0; // 0 - wap, 1 - alipay_wap, 2 - wx_pay_v2
	private String tempOrderId = null;
	private String cashCouponKey = null;
	
	public RequestPaySeat(int payType, String uin, String sKey, String phone, String tempOrderId, String cashCouponKey)
	{
		super(uin, sKey);
		this.payType = payType;
		this.phone = phone;
		this.tempOrderId = tempOrderId;
		this.cashCouponKey = cashCouponKey;
	}
	
	public int getPayType() {
        return payType;
    }

	public String buildQuery()
	{
		String url = "";
		try
		{
			StringBuilder sb = buildLoginParams();
			sb.append("&").append(URLEncoder.encode("phone")).append("=").append(URLEncoder.encode(phone));
			sb.append("&").append(URLEncoder.encode("visitor")).append("=").append(URLEncoder.encode("dianying_android"));
			sb.append("&").append(URLEncoder.encode("subsrc")).append("=").append(URLEncoder.encode("30070000"));
			sb.append("&").append(URLEncoder.encode("stat_subsrc")).append("=").append(URLEncoder.encode("30070000"));
			sb.append("&").append(URLEncoder.encode("bank")).append("=").append(URLEncoder.encode("0"));
			// tempOrderId and phone are encoded as given, so a null in either makes the whole
			// query come back empty through the catch below.
			sb.append("&").append(URLEncoder.encode("temp_order_id")).append("=").append(URLEncoder.encode(tempOrderId));
			// A null or empty coupon key becomes an empty value, so the parameter is always
			// present.
			sb.append("&").append(URLEncoder.encode("sCashCouponCDKey")).append("=").append(URLEncoder.encode(TextUtils.isEmpty(cashCouponKey) ? "" : cashCouponKey));
			if (payType == 0)
			{
				sb.append("&").append(URLEncoder.encode("pay_type")).append("=").append(URLEncoder.encode("wap"));
			}
			else if (1 == payType)
            {
                sb.append("&").append(URLEncoder.encode("pay_type")).append("=").append(URLEncoder.encode("alipay_wap"));
            }
			else if (2 == payType)
			{
			    sb.append("&").append(URLEncoder.encode("pay_type")).append("=").append(URLEncoder.encode("wx_pay_v2"));
            }
			url = sb.toString();
		}
		catch (Exception e) {}
		return url;
	}
}
