package com.tencent.movieticket.data.cgi;

import java.util.ArrayList;

public class ResponseCashPayQuery extends BaseResponse
{
	private ArrayList coupons = null;
	
	public ResponseCashPayQuery()
	{
		coupons = new ArrayList<>();
	}
	
	public void addCoupon(ResponseCashPayQuery$CashPayCoupon coupon)
	{
		coupons.add(coupon);
	}
	
	/**
	 * Returns the live list, which is never null because the constructor creates it.
	 */
	public ArrayList getCoupons()
	{
		return coupons;
	}
	
}
