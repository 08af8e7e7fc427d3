/*
 * Holds the offers usable for an order, plus the locked-seat info. SupportList keeps the raw lists
 * read from JSON and builds derived views lazily. The discount and pay-reduction lists are rebuilt
 * through a JSON round trip and cached. getCouponList merges the presell, voucher, discount and
 * bonus lists once via CouponHelper. getDiscountAndPayActivityList orders pay reductions with
 * usable ones first. Each derived list is built once and reused, and only the activity list can be
 * rebuilt on request.
 */
package com.tencent.movieticket.base.net.bean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.tencent.movieticket.pay.coupon.CouponHelper;
import com.tencent.movieticket.pay.coupon.model.Bonus;
import com.tencent.movieticket.pay.coupon.model.Discount;
import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.tencent.movieticket.pay.coupon.model.PayRedu;
import com.tencent.movieticket.pay.coupon.model.Presell;
import com.tencent.movieticket.pay.coupon.model.Vocher;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取支持的优惠和红包列表
 *
 */
public class UnpaymentAndBonusResponse extends BaseHttpResponse {

    public SupportList bonus_discount_list;
    public SeatLockedInfo seatinfo;
	public static class SupportList implements UnProguardable,Serializable{
		public int iBonusTotalCount;
		private List<Discount> discount_list;
		public List<Bonus> bonus_list;
		public List<Vocher> vocherLst;
		public int voucherCnt;
        public List<Presell> presell_list;
		public int iPresellTotalCount;
        public int payreducnt;
        private List<PayRedu> payredulist;
        public int iDisTotalCount;
        
        private List<PayRedu> gson_payredulist;
        private List<Discount> gson_discount_list;

        private List<ICoupon> mCouponList;

        private List<ICoupon> mDiscountAndPayList;
        
        /**
         * Parses a JSON array one element at a time into cls instances. On an exception it prints
         * the stack trace and returns the items parsed so far, which is an empty list if parsing
         * failed at the start.
         */
        public <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
            ArrayList<T> mList = null;
            try {
                mList = new ArrayList<T>();
                Gson gson = new Gson();
                JsonArray array = new JsonParser().parse(json).getAsJsonArray();
                for (JsonElement elem : array) {
                    mList.add(gson.fromJson(elem, cls));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mList;
        }

        public List getCouponList() {
            // Built on the first call and cached, so later changes to the source lists are not
            // reflected.
            if (mCouponList == null) {
                mCouponList = CouponHelper.combineCoupons(presell_list, vocherLst, getDiscountList(), bonus_list);
            }
            return mCouponList;
        }

        public List getDiscountAndPayActivityList() {
            return getDiscountAndPayActivityList(false);
        }

        public List getDiscountAndPayActivityList(boolean refresh) {
            // Passing refresh true rebuilds and re-sorts the list. A null pay-reduction list gives
            // an empty list, not null.
            if (mDiscountAndPayList == null || refresh) {
                mDiscountAndPayList = new ArrayList<>();
                if (getPayredulist() != null) {
                    List<PayRedu> canPayReduList = new ArrayList<>();
                    List<PayRedu> cannotPayReduList = new ArrayList<>();
                    for (PayRedu payRedu : getPayredulist()) {
                        if (payRedu.canUserPayRedu()) {
                            canPayReduList.add(payRedu);
                        } else {
                            cannotPayReduList.add(payRedu);
                        }
                    }
                    // Usable reductions come first, then unusable ones, each group keeping its
                    // original order: [A unusable, B usable, C usable] becomes [B, C, A].
                    mDiscountAndPayList.addAll(canPayReduList);
                    mDiscountAndPayList.addAll(cannotPayReduList);
                }
            }
            return mDiscountAndPayList;
        }
	    
	    public List<Discount> getDiscountList() {
            // Turns discount_list into Discount objects by writing it to JSON and reading it back,
            // once, then caches the result; it returns null while discount_list is null.
            if (discount_list != null && gson_discount_list == null) {
                String json = new Gson().toJson(discount_list);
                gson_discount_list = fromJsonList(json, Discount.class);
            }
	        return gson_discount_list;
	    }
	    
	    public List<PayRedu> getPayredulist() {
	        // The same one-time JSON round trip as getDiscountList, applied to payredulist.
	        if (payredulist != null && gson_payredulist == null) {
                String json = new Gson().toJson(payredulist);
                gson_payredulist = fromJsonList(json, PayRedu.class);
            }
            return gson_payredulist;
        }
	    
	}

}
