/*
 * Callbacks for taps on the coupon entry and the activity entry.
 */
package com.tencent.movieticket.business.pay;

public interface ICouponOrActivityClick {
	public void onCouponClick();
	public void onActivityClick();
}
