/*
 * Describes a coupon as the pay screens read it: identity, price and date strings, status, type
 * values and texts that need a Context.
 */
package com.tencent.movieticket.business.pay;

import android.content.Context;

public interface ICoupon {
	
	public String getId();
	
	public String getName();
	
	public String getPrice();
	
	public String getDesc();
	
	public int getType();
	
	public int getStatus();
	
	public String getDate();
	
	public boolean isGroupHead();
	
	public void setGroupHead(boolean isGroupHead);

	/**
	 * The coupon page's click listener branches on values 4, 2 and 1, and a type-4 coupon needs
	 * getStatus() of 0.
	 */
	public int getCouponType();

	
	
	public String getLimitPriceDesc(Context ctx);
	
	public String getRemainder(Context ctx);
	
	public String getChanlst();
	
	public int getCountRange();
	
	public String getValueId();
	
	public String getViersion();
	
	public String getUserVersion();

}
