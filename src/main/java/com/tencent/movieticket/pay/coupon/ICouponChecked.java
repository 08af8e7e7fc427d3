/*
 * Callback through which a coupon row reports a tap on its check control, passing the row
 * position.
 */
package com.tencent.movieticket.pay.coupon;

public interface ICouponChecked {
	
	void onCouponChecked(int position);

}
