/*
 * Carries a discount offer's fields and exposes them through ICoupon, with many methods returning
 * null or fixed values because the offer has no id, days-left text, usage scope or price limit
 * here. getPrice returns the face value iBonusPrice, while getValueId combines iBonusValueID with
 * iBonusValue. Selection is not stored: isSelected is always false and setSelected ignores its
 * argument.
 */
package com.tencent.movieticket.pay.coupon.model;

import android.content.Context;
import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class Discount implements ICoupon, UnProguardable, Serializable {

    public String iBonusValue; // value值
    public int iStatus;
    public String iBonusPrice; // 面值
    public int iResourceType;
    public String iCount;
    public String iBonusName;
    public String sDueTime;
    public String sBonusDesc;
    public int iBonusValueID;

    //是否是下拉选项项列表
    private boolean isGroupHead = false;


    // 以下几个是渲染加速,初次使用的时候缓存相应的值
    // 能用场景
    private transient String userVersion = null;

    // --------------------------------------------------------------------------------------
    // 以下为 ICoupon 接口实现
    @Override
    public String getName() {
        return iBonusName;
    }

    @Override
    public String getRemainder(Context c) {
        return null;
    }

    @Override
    public String getPrice() {
        // Face value, not iBonusValue; Bonus returns its value field here instead.
        return iBonusPrice;
    }

    @Override
    public int getStatus() {
        return iStatus;
    }

    @Override
    public int getType() {
        return iResourceType;
    }

    @Override
    public int getCouponType() {
        // Returns 1, unlike the other ICoupon types here, which return 2, 4, 8 or 9.
        return 1;
    }

    @Override
    public String getDesc() {
        return sBonusDesc;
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
        return null;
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
        return null;
    }

    @Override
    public String getValueId() {
        // e.g. iBonusValueID 7 and iBonusValue "300" give "7:300"; a null value gives "7:null".
        return iBonusValueID + ":" + iBonusValue;
    }

    @Override
    public String getDate() {
        return sDueTime;
    }

    @Override
    public String getLimitPriceDesc(Context c) {
        return null;
    }

    public String getValidOrdFee() {
        return null;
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
        // Falls back to 0 when iCount is null, empty or not an integer.
        int count = 0;
        try {
            count = Integer.parseInt(iCount);
        } catch (Exception e) {
            // nothing to do
        }
        return count;
    }

    // --------------------------------------------------------------------------------------
    // 以下为帮助函数

    /**
     * 为空时返回空字符串
     */
    private String getStr(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    @Override
    public boolean isGroupHead() {
        return isGroupHead;
    }

    public void setGroupHead(boolean groupHead) {
        isGroupHead = groupHead;
    }
}
