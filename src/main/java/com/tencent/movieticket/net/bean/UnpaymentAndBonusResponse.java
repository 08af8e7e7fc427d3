/*
 * Holds an unpaid order's seat info and its coupon options. SupportList turns the raw bonus,
 * presale, discount and payment-reduction lists into display lists. Sorting and grouping happen on
 * the first call, and the results are cached in fields for later calls.
 */
package com.tencent.movieticket.net.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.movieticket.business.data.Bonus;
import com.tencent.movieticket.business.data.Discount;
import com.tencent.movieticket.business.data.PayRedu;
import com.tencent.movieticket.business.data.Presell;
import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.tencent.movieticket.business.pay.ICoupon;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UnpaymentAndBonusResponse extends BaseHttpResponse {

    /**
     * Lists and counts come straight from the reply; the m-prefixed and gson_ lists are built
     * later by the getters.
     */
    public static class SupportList implements UnProguardable, Serializable{
        public List<Bonus> bonus_list;
        public List<Presell> presell_list;
        public ReduInfo reduinfo;
        public int iBonusTotalCount; //红包优惠券数目
        public int iPresellTotalCount;
        public int iDisTotalCount; //折扣优惠券数目
        public int payreducnt;

        private List<PayRedu> payredulist;
        private List<Discount> discount_list;

        /**
         * Copies of the raw lists rebuilt through Gson, filled on first access and reused
         * afterwards.
         */
        private List<Discount> gson_discount_list;
        private List<PayRedu> gson_payredulist;

        private List<ICoupon> mCouponList;
        private List<ICoupon> mDiscountAndPayList;

        /**
         * On first call it writes discount_list to JSON and parses each element back as a
         * Discount, caching the result. It returns null while discount_list is null, and later
         * changes to discount_list are not seen.
         */
        public List getDiscountList(){
            if( discount_list != null && gson_discount_list == null){
                gson_discount_list = fromJsonList(new Gson().toJson(discount_list), Discount.class);
            }

            return gson_discount_list;
        }

        /**
         * Works like getDiscountList, for payment reductions.
         */
        public List<PayRedu> getPayredulist(){
            if( payredulist != null && gson_payredulist == null){
                gson_payredulist = fromJsonList(new Gson().toJson(payredulist), PayRedu.class);
            }

            return gson_payredulist;
        }
        //获取优惠券列表
        public List getCouponList(){
            // Built once per instance; later calls return the same list even if the source lists
            // change.
            if(mCouponList == null){
                mCouponList = new ArrayList<ICoupon>();
                List<Presell> availPresellList = new ArrayList<Presell>();
                List<Presell> unAvailPresellList = new ArrayList<Presell>();
                List<Bonus> availBonusList = new ArrayList<Bonus>();
                List<Bonus>unAvailBonusList =new ArrayList<Bonus>();
                if(presell_list!=null){
                    // Sorts presell_list in place by due time, then limit, then price, all
                    // ascending; e.g. equal due times with limits 2 and 1 put the limit-1 item
                    // first.
                    Collections.sort(presell_list, new Comparator<Presell>() {
                        @Override
                        public int compare(Presell p1, Presell p2) {
                            int returnInt = 1;
                            if (p1.getDueTime() > p2.getDueTime()) {
                                returnInt = 1;
                            } else if (p1.getDueTime() < p2.getDueTime()) {
                                returnInt = -1;
                            } else {
                                if (p1.getLimit() > p2.getLimit()) {
                                    returnInt = 1;
                                } else if (p1.getLimit() < p2.getLimit()) {
                                    returnInt = -1;
                                } else {
                                    if (Float.valueOf(p1.getPrice()) > Float.valueOf(p2.getPrice())) {
                                        returnInt = 1;
                                    } else if (Float.valueOf(p1.getPrice()) < Float.valueOf(p2.getPrice())) {
                                        returnInt = -1;
                                    } else {
                                        returnInt = 0;
                                    }
                                }
                            }
                            return returnInt;
                        }
                    });
                    // Sorting first means the available and unavailable sublists each keep that
                    // order.
                    for (Presell presell : presell_list){
                        if (presell.isAvailable()) {
                            availPresellList.add(presell);
                        } else {
                            unAvailPresellList.add(presell);
                        }
                    }
                }

                if(bonus_list!=null){
                    // Sorts bonus_list in place by due time ascending, then larger value first;
                    // e.g. equal due times with values 10 and 5 put 10 first.
                    Collections.sort(bonus_list, new Comparator() {
                        public int compare(Object o1, Object o2) {
                            Bonus b1 = (Bonus) o1;
                            Bonus b2 = (Bonus) o2;

                            int returnInt = 1;
                            if (b1.getDueTime() > b2.getDueTime()) {
                                returnInt = 1;
                            } else if (b1.getDueTime() < b2.getDueTime()) {
                                returnInt = -1;
                            } else {
                                if (b1.getPriceValue() > b2.getPriceValue()) {
                                    returnInt = -1;
                                } else if (b1.getPriceValue() < b2.getPriceValue()) {
                                    returnInt = 1;
                                } else {
                                    returnInt = 0;
                                }
                            }
                            return returnInt;
                        }
                    });
                    for(Bonus bonus : bonus_list){
                        if(!bonus.isExpired()){
                            availBonusList.add(bonus);
                        }else{
                            unAvailBonusList.add(bonus);
                        }
                    }
                }
                //设置分割头
                if(availPresellList.size()>0){
                    // Only one presale entry gets the group-head flag: the first available one, or
                    // else the first unavailable one.
                    availPresellList.get(0).setGroupHead(true);
                }else{
                    if (unAvailPresellList.size()>0) {
                        unAvailPresellList.get(0).setGroupHead(true);
                    }
                }
                // Final order is available presales, unavailable presales, discounts, available
                // bonuses, then unavailable bonuses.
                mCouponList.addAll(availPresellList);
                mCouponList.addAll(unAvailPresellList);
                //优惠券与折扣间添加分割
                if (getDiscountList() != null && getDiscountList().size() > 0) {
                    ((ICoupon) getDiscountList().get(0)).setGroupHead(true);
                    // After the first call getDiscountList returns the same cached list, so the
                    // flagged head is the item added here.
                    mCouponList.addAll(getDiscountList());
                }
                //红包与折扣间添加分割
                if(availBonusList.size()>0){

                    // As with presales, one head is flagged: the first unexpired bonus, or else
                    // the first expired one.
                    availBonusList.get(0).setGroupHead(true);
                }else{
                    if (unAvailBonusList.size()>0) {
                        unAvailBonusList.get(0).setGroupHead(true);
                    }
                }

                mCouponList.addAll(availBonusList);
                mCouponList.addAll(unAvailBonusList);
            }

            return mCouponList;
        }

        //获取折扣与支付优惠的列表
        public List getDiscountAndPayActivityList(){
            return getDiscountAndPayActivityList(false);
        }

        //获取折扣与支付优惠的列表
        public List getDiscountAndPayActivityList(boolean isPay){
            if(mDiscountAndPayList == null || isPay){
                mDiscountAndPayList = new ArrayList<ICoupon>();

                if (getPayredulist() != null) {
                    List<PayRedu> availPayredulist = new ArrayList<PayRedu>();
                    List<PayRedu> unAvailPayredulist = new ArrayList<PayRedu>();
                    for (PayRedu payRedu : getPayredulist()){
                        if(payRedu.canUserPayRedu()){
                            availPayredulist.add(payRedu);
                        }else{
                            unAvailPayredulist.add(payRedu);
                        }
                    }
                    // Usable reductions come first, each group keeping its original order.
                    mDiscountAndPayList.addAll(availPayredulist);
                    mDiscountAndPayList.addAll(unAvailPayredulist);
                }
            }


            return mDiscountAndPayList;
        }

        /**
         * The list is created before parsing, so a bad entry or bad JSON prints the error and
         * returns the elements parsed so far.
         */
        public <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
            ArrayList<T> mList = null;
            try {
                mList = new ArrayList<T>();
                Gson gson = new Gson();
                for (final JsonElement elem : new JsonParser().parse(json).getAsJsonArray()) {
                    mList.add(gson.fromJson(elem, cls));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mList;
        }
    }

    public static class ReduInfo implements UnProguardable, Serializable{
        public int cints; //积分数
        public int status; //满足使用特权情况，0 满足
        public String frontWord;

        //返回真，可以使用特权
        public boolean canUseSpecialBonus(){
            return status == 0;
        }

        //返回真， 显示特权
        public boolean showSpecialBonus(){
            // Status 0, 1 or 6 shows the privilege, but only 0 allows using it, so 1 and 6 show it
            // without letting it be used.
            return ((status == 0) || (status == 1) || (status == 6));
        }
    }

    public SeatLockedInfo seatinfo;

    /**
     * Source of all coupon display lists; may be null if the reply lacks it.
     */
    public UnpaymentAndBonusResponse.SupportList bonus_discount_list;
    public String UnionPayText;
}
