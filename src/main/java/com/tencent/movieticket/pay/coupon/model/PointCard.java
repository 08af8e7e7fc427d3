/*
 * Represents a points card as an ICoupon whose amounts are integers shown divided by 100. getPrice
 * turns the remaining balance into a decimal string, and getValueId builds a key from the password
 * and the amount to charge, capped by both the order fee left after the card discount and the card
 * balance. setiTotalFee, setSeatCount, setCardDiscount and setCardPass must be called before
 * getValueId for the key to carry an amount. Name and usage scope are fixed values rather than
 * fields.
 */
package com.tencent.movieticket.pay.coupon.model;

import android.content.Context;
import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 点卡
 */
public class PointCard implements ICoupon, UnProguardable, Serializable {
    public static final int STATUS_POINTCARD_ENABLE = 0;
    public static final int STATUS_POINTCARD_UNAVAILABLE = 1;
    private static final String NAME = "点卡";
    private int amount;
    private int leftAmount;// 剩余多少分
    private String cardNo;
    private String stTm;// 生效时间
    private String endTm; // 失效时间
    private int status = STATUS_POINTCARD_ENABLE;

    // 写Pointcard的时候为了方便写的一些字段
    private String cardPass; // 密码
    private String iTotalFee; // 需要几分

    private int seatCount = 0; //座位数
    private float cardDiscount; //点卡优惠


    //是否是下拉选项项列表
    private boolean isGroupHead;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getLeftAmount() {
        return leftAmount;
    }

    public void setLeftAmount(int leftAmount) {
        this.leftAmount = leftAmount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getEndTm() {
        return endTm;
    }

    public String getStTm() {
        return stTm;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Leaves out cardPass, iTotalFee, seatCount and cardDiscount.
        final StringBuilder sb = new StringBuilder("PointCard{");
        sb.append("amount = ").append(amount).append("\n");
        sb.append("cardNo = '").append(cardNo).append("\n");
        sb.append("endTm = '").append(endTm).append("\n");
        sb.append("leftAmount = ").append(leftAmount).append("\n");
        sb.append("stTm = '").append(stTm).append("\n");
        sb.append("status = ").append(status).append("\n");
        sb.append('}');
        return sb.toString();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getRemainder(Context c) {
        return null;
    }

    @Override
    public  String getPrice() {
        String ret = "0";
        try {
            // e.g. leftAmount 1234 gives "12.34" and 1200 gives "12"; an integer divided by 100
            // always terminates, so divide without a scale does not throw.
            BigDecimal b = new BigDecimal(leftAmount);
            BigDecimal a = new BigDecimal(100);
            ret = b.divide(a).toString();
        } catch (Exception e) {
            //
        }
        return ret;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getCouponType() {
        // 9 distinguishes this type from the other ICoupon implementations here, which return 1,
        // 2, 4 or 8.
        return 9;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getUserVersion() {
        return null;
    }

    /**
     * 影片版本范围限制
     *
     * @return chanlst
     */
    @Override
    public String getChanlst() {
        return "全国影院 版本不限";
    }

    /**
     * @return 可用影片(版本)范围
     */
    @Override
    public String getViersion() {
        return null;
    }

    @Override
    public String getId() {
        return cardNo;
    }

    @Override
    public String getValueId() {
        String valueId = "";
        // Without a total fee the key is just the password, with no amount.
        if (TextUtils.isEmpty(iTotalFee)) {
            valueId = cardPass;
        } else {
            BigDecimal b1 = new BigDecimal(iTotalFee);
            // Discount per seat times seats, scaled by 100 to match iTotalFee's units, e.g. 5.0 ×
            // 2 × 100 = 1000.
            BigDecimal b2 = new BigDecimal(cardDiscount * seatCount * 100);
            // intValue drops any fraction; iTotalFee "5000" minus 1000 gives 4000. A non-numeric
            // iTotalFee throws NumberFormatException here.
            int maxAvailable = b1.subtract(b2).intValue();
            // The smaller of maxAvailable and leftAmount is used: with a 3000 balance the key is
            // the password followed by ":3000".
            valueId = cardPass + ":" + ( maxAvailable > leftAmount ? leftAmount : maxAvailable);
        }

        return valueId;
    }

    @Override
    public String getDate() {
        return endTm;
    }

    @Override
    public String getLimitPriceDesc(Context c) {
        return null;
    }

    public String getValidOrdFee() {
        return null;
    }

    public boolean isActive() {
        // A card with zero or negative balance counts as inactive regardless of status.
        return leftAmount > 0;
    }

    public String getCardPass() {
        return cardPass;
    }

    public void setCardPass(String cardPass) {
        this.cardPass = cardPass;
    }

    public String getiTotalFee() {
        return iTotalFee;
    }

    public void setiTotalFee(String iTotalFee) {
        this.iTotalFee = iTotalFee;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public float getCardDiscount() {
        return cardDiscount;
    }

    public void setCardDiscount(float cardDiscount) {
        this.cardDiscount = cardDiscount;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void setSelected(boolean bool) {
    }

    @Override
    public int getCountRange() {
        return 0;
    }

    @Override
    public boolean isGroupHead() {
        return isGroupHead;
    }

    public void setGroupHead(boolean groupHead) {
        isGroupHead = groupHead;
    }
}
