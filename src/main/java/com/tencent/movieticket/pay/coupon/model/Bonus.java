/*
 * Holds one ticket coupon's fields as delivered, mostly raw strings, and adapts them to ICoupon
 * for the payment coupon list. Numeric strings are parsed lazily, with failures turned into 0 or
 * an empty string rather than exceptions. Derived display values (days-left text, usage scope, due
 * time, price) are computed on first use and cached in transient fields, and readObject restores
 * their "not yet computed" markers after deserialization so the caches rebuild.
 */
package com.tencent.movieticket.pay.coupon.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * 电影卷
 */
public class Bonus implements ICoupon, UnProguardable, Serializable {

    private static final long serialVersionUID = -2935782011153654207L;

    public String sBonusResURL; // 卡券图片
    public String sBonusLinkUrl; // 卡券链接
    public String sBonusDesc; // 卡券介绍
    public int iUpdateTime;
    public int iStatus;
    public String iCount;
    public String iBonusValue; // 卡券抵值
    public String sCinema; // 卡券使用影院
    public String iBonusName;
    public String iBonusID;
    public String iBonusPrice; // 卡券价格
    public String sDueTime;
    public int iBonusValueID;
    public String sVersion; // 卡券放映类型
    public String sMovieList; // 卡券使用影片
    public int iResourceType;
    public String sRichReminder; // 卡券提示
    public int iBonusResourceID;

    // chanlst版本
    public String chanlst;
    public int isChan;

    private String limPri;

    // 到期时间, -1代表尚未赋值
    private transient long mDueTime = -1;

    // 价格缓存, -1代表尚未赋值
    private transient float mPrice = -1;

    /**
     * Transient fields come back as 0 after deserialization, not -1; without this reset,
     * getDueTime and getPriceValue would take 0 as an already cached value and never parse.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mDueTime = -1;
        mPrice = -1;
    }

    //是否是下拉选项项列表
    private boolean isGroupHead = false;

    // 以下几个是渲染加速,初次使用的时候缓存相应的值
    // 能用场景
    private transient String userVersion = null;
    // 剩余描述
    private transient String remainder = null;

    // --------------------------------------------------------------------------------------
    // 以下为 ICoupon 接口实现
    @Override
    public String getName() {
        return iBonusName;
    }

    @Override
    public String getRemainder(Context c) {
        // Computed once per instance, so the text stays as of the first call even if the day
        // changes later.
        if (remainder == null) {
            // -1 is kept when parsing fails, which falls through to the empty-string branch.
            int days = -1;
            try {
                days = DateUtil.daysFromToday(sDueTime);
            } catch (Exception e) {
                // nothing
            }
            // 0 and 1 days use fixed strings; 2 or 3 days format the count into the text, e.g. 3
            // gives bonus_lessnd with 3; negative or more than 3 days gives "".
            if (days == 0) {
                remainder = c.getString(R.string.bonus_less1d);
            } else if (days == 1) {
                remainder = c.getString(R.string.bonus_less2d);
            } else if (days == 2 || days == 3) {
                remainder = c.getString(R.string.bonus_lessnd, days);
            } else {
                remainder = "";
            }
        }
        return remainder;
    }


    @Override
    public String getPrice() {
        return iBonusValue;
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
        // Distinguishes this type among the ICoupon implementations here, which return 1, 2, 4, 8
        // or 9.
        return 2;
    }

    @Override
    public String getDesc() {
        return sBonusDesc;
    }

    @Override
    public String getUserVersion() {
        if (userVersion == null) {
            // Empty parts still keep their separating spaces, e.g. only sVersion set gives two
            // leading spaces before it.
            userVersion = getStr(sCinema) + " " + getStr(sMovieList) + " " + getStr(sVersion);
        }
        return userVersion;
    }

    /**
     * 影片版本范围限制
     * @return  chanlst
     */
    @Override
    public String getChanlst(){
        return chanlst;
    }

    /**
     * @return 可用影片(版本)范围
     */
    @Override
    public String getViersion(){
        return sVersion;
    }

    @Override
    public String getId() {
        return iBonusID;
    }

    @Override
    public String getValueId() {
        // Joins the numeric value id and the value string, e.g. 12 and "500" give "12:500"; a null
        // iBonusValue gives "12:null".
        return iBonusValueID + ":" + iBonusValue;
    }

    @Override
    public String getDate() {
        return sDueTime;
    }

    @Override
    public String getLimitPriceDesc(Context c) {
        return limPri;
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
        // A null, empty or non-numeric iCount gives 0.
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

    /**
     * 到期时间, 首次调用时解析并缓存
     */
    public long getDueTime() {
        // Parsed only while the -1 marker is present; any other result of parseDateMillis is
        // cached.
        if (mDueTime == -1) {
            mDueTime = DateUtil.parseDateMillis(sDueTime);
        }
        return mDueTime;
    }

    public boolean isExpired() {
        // Statuses 2 and 3 both count as expired; every other status does not.
        return iStatus == 3 || iStatus == 2;
    }


    @Override
    public boolean isGroupHead() {
        return isGroupHead;
    }

    public void setGroupHead(boolean groupHead) {
        isGroupHead = groupHead;
    }

    /**
     * 可使用的影院和影片，组装成的一个String
     * @return 如果这两个值全空, 返回一个空字符串
     */
    public String getLimitScopeStr() {
        // The separator is left out when either part is empty, e.g. cinema "A" and movies "B" give
        // "A B", movies alone give "B".
        String limitScreen = "";
        if (!TextUtils.isEmpty(sCinema)){
            limitScreen = sCinema;
        }
        if (!TextUtils.isEmpty(sMovieList)) {
            if (!TextUtils.isEmpty(limitScreen)) {
                limitScreen += " ";
            }
            limitScreen += sMovieList;
        }

        return limitScreen;
    }

    public float getPriceValue() {
        if (mPrice == -1){
            try {
                // A null or unparsable iBonusPrice caches 0, so later calls do not retry the
                // parse.
                mPrice = Float.parseFloat(iBonusPrice);
            } catch (Exception e){
                mPrice = 0;
            }
        }
        return mPrice;
    }
}
