/*
 * Maps a bonus or discount from server fields onto ICoupon. Most getters pass a field through,
 * several return null, getCouponType is fixed at 1, getValueId joins the value id and value, and
 * getCountRange parses the count with 0 as the fallback.
 */
package com.tencent.movieticket.business.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.movieticket.business.pay.ICoupon;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class Discount implements ICoupon, UnProguardable, Serializable {

    public String iBonusValue;

    public String iBonusName;

    public String iBonusPrice;

    public String iCount;

    public String sBonusDesc;

    public int iStatus;

    public String sDueTime;

    public int iResourceType;

    public int iBonusValueID;

    /**
     * The one piece of list state that callers can change, through setGroupHead.
     */
    private boolean isGroupHead = false;

    private transient String userVersion = null;

    private String getStr(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public String getValueId() {
        // For iBonusValueID 12 and iBonusValue "20" this gives "12:20"; a null value gives
        // "12:null".
        return iBonusValueID + ":" + iBonusValue;
    }

    @Override
    public String getName() {
        return iBonusName;
    }

    @Override
    public String getPrice() {
        return iBonusPrice;
    }

    @Override
    public String getDate() {
        return sDueTime;
    }

    @Override
    public boolean isGroupHead() {
        return isGroupHead;
    }

    @Override
    public void setGroupHead(boolean groupHead) {
        this.isGroupHead = groupHead;
    }

    @Override
    public String getDesc() {
        return sBonusDesc;
    }

    @Override
    public int getType() {
        return iResourceType;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public int getStatus() {
        return iStatus;
    }

    @Override
    public String getChanlst() {
        return null;
    }

    @Override
    public String getRemainder(Context context) {
        return null;
    }

    @Override
    public int getCouponType() {
        // This class always reports coupon type 1.
        return 1;
    }

    @Override
    public String getUserVersion() {
        return null;
    }

    @Override
    public String getViersion() {
        return null;
    }

    @Override
    public int getCountRange() {
        int countRange = 0;
        try {
            // A null or non-numeric iCount leaves countRange at 0.
            countRange = Integer.parseInt(iCount);
        } catch (Exception e) {
        }
        return countRange;
    }

    public String getValidOrdFee() {
        return null;
    }

    @Override
    public String getLimitPriceDesc(Context context) {
        return null;
    }
}
