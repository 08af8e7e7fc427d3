/*
 * Models a spend-threshold reduction offer as an ICoupon. Whether it applies depends on a ladder
 * of price ranges: setValidPrice picks the matching range for the current price and records its
 * value text and whether any range matched, and canUserPayRedu then combines that flag with the
 * status and remaining count. Because isVailPrice starts true, canUserPayRedu reflects the ladder
 * only after setValidPrice has run.
 */
package com.tencent.movieticket.pay.coupon.model;

import android.content.Context;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

/**
 * 满减活动
 */

public class PayRedu implements ICoupon, UnProguardable, Serializable {
    //满减类型, 1:普通满减，按固定比例(受限用户钱包余额)满减 2:满减封顶（智能计算），也就是最高满减多少 3:满多少减固定比例（受用户钱包余额）
    public static final int TYPE_PAY_REDU_LESS = 1;
    public static final int TYPE_PAY_REDU_LESS_TO = 2;
    public static final int TYPE_PAY_REDU_FULL_LESS = 3;

    //满减资质ID
    public int resId;
    public int cnt; // 当前优惠数量
    public String payTitle; // 满减标题
    public String frontWord; // 支付页文案
    public String payDesc; // 满减说明
    public String valueStr; //优惠金额
    public int status; //当前优惠状态 0:未可领取，1：可领取  2：不可用*
    public double value; //优惠金额
    public int suitPayType;//适用支付类型
    public int type;//满减类型
    public List<PriceLimit> ladderList;//满减阶梯列表
    private boolean isVailPrice = true;//当前价格是否落在满减阶梯内
    public double validPrice;
    public double validOrdFee;
    public String payWord; //提交按钮文案


    @Override
    public String getName() {
        return payTitle;
    }

    @Override
    public String getRemainder(Context c) {
        return null;
    }

    @Override
    public String getPrice() {
        return valueStr;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void setSelected(boolean bool) {

    }

    public boolean isVailPrice(){
        return isVailPrice;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getCouponType() {
        return 8;
    }

    @Override
    public String getDesc() {
        return payDesc;
    }

    @Override
    public String getUserVersion() {
        return null;
    }

    @Override
    public String getChanlst() {
        return null;
    }

    @Override
    public String getViersion() {
        // Returns the applicable pay type as text in the version slot, e.g. 2 gives "2".
        return suitPayType+"";
    }

    @Override
    public String getId() {
        // The same resId string serves as both the request id and the value id.
        return resId +"";
    }

    @Override
    public String getValueId() {
        return resId+"";
    }

    @Override
    public String getDate() {
        return null;
    }

    @Override
    public String getLimitPriceDesc(Context c) {
        return null;
    }

    public String getValidOrdFee() {
        // String concatenation uses double formatting, so 30 becomes "30.0".
        return validOrdFee+"";
    }

    @Override
    public int getCountRange() {
        return cnt;
    }

    @Override
    public boolean isGroupHead() {
        return false;
    }

    public void setGroupHead(boolean bool) {

    }

    public void setValidPrice(double productPrice, double validPriceByProductPrice){
        // Reset first so a price outside every range reports "0" and false rather than the
        // previous result.
        valueStr = "0";
        isVailPrice = false;
        // Type 3 matches against the raw productPrice; the other types match against
        // validPriceByProductPrice. ladderList must be non-null for either loop.
        if(type == TYPE_PAY_REDU_FULL_LESS){
            for(PriceLimit priceLimit : ladderList) {
                // Ranges are open at the start and closed at the end: with (0,50] giving "5" and
                // (50,100] giving "10", a price of 50 gives "5", 50.01 gives "10", and 0 matches
                // none. If several ranges match, the last one in the list wins.
                if (priceLimit.getBeginLadder() < productPrice
                        && priceLimit.getEndLadder() >= productPrice) {
                    valueStr = priceLimit.getValue();
                    isVailPrice = true;
                }
            }
        }else{
            for(PriceLimit priceLimit : ladderList){
                if(priceLimit.getBeginLadder() < validPriceByProductPrice
                        && priceLimit.getEndLadder() >= validPriceByProductPrice){
                    valueStr = priceLimit.getValue();
                    isVailPrice = true;
                }
            }
        }
    }

    /**
     * 是否能够使用
     */
    public boolean canUserPayRedu(){
        // Requires status 1, a price inside a ladder range and at least one remaining use.
        return status == 1 && isVailPrice && cnt > 0;
    }

    /**
     * Fields are private with getters only; nothing in this class assigns them.
     */
    public static class PriceLimit implements Serializable{
        //优惠金额
        private String value;
        private String payWord;
        private double beginLadder;
        private double endLadder;

        public String getValue() {
            return value;
        }

        public String getPayWord() {
            return payWord;
        }

        public double getBeginLadder() {
            return beginLadder;
        }

        public double getEndLadder() {
            return endLadder;
        }
    }
}
