/*
 * Empty base activity for the coupon screens; all behaviour comes from WYBaseTitleActivity.
 */
package com.tencent.movieticket.pay.coupon;

import com.tencent.movieticket.base.page.WYBaseTitleActivity;

public class CouponBaseActivity extends WYBaseTitleActivity {

}
