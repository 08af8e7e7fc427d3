/*
 * Holds one voucher record whose public fields are filled as received and exposes it through the
 * ICoupon accessors. Four values are derived lazily from those fields and kept in private caches:
 * the due time in milliseconds, the numeric price, the expiry reminder text and the combined
 * cinema, movie and version text. The caches are transient, so they are not written when the
 * object is serialized. readObject resets the two numeric caches to their -1 sentinel so they are
 * computed again after reading. isGroupHead is not transient, so unlike the caches it is
 * serialized with the record.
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

public class Vocher implements ICoupon, UnProguardable, Serializable {

    /**
     * 这里声明所有和后台的字段
     */
    public String         iBonusID;       // 奖励ID
    public String         iBonusValue;    // 奖励面值
    public String         iBonusPrice;    // 奖励售价
    public String         iBonusName;     // 奖励名称
    public String         sBonusDesc;     // 奖励描述
    public int            iBonusResourceID; // 电子抵用券资源ID
    public String         sBonusResURL;    // 电子抵用券资源图片URL
    public int            rcvTm;           // 领取时间
    public String         sDueTime;        // 过期时间
    public int            iStatus;         // 奖励状态
    public int            iBonusValueID;  // 奖励额度ID
    public String         sUseStTm;       // 使用开始时间
    public String         chanIdLst;           // 频道批次
    public String         chanlst;
    public int            iResourceType;  // 抵用券 档期券抵用或者优惠券
    public String         sCinema;        // 使用影院列表
    public String         sMovieList;     // 使用影片信息
    public String         sVersion;       // String 档期券版本名称
    public String         sRichReminder; // String 档期悦票使用提醒
    public String         sBonusLinkUrl; // String 领取元宝状态链接
    public String         invalidReason; // 未生效标签

    public int isChan;

    public int optimal;

    /**
     * Cache for getRemainder, null until computed. Because it is transient it is null again after
     * deserialization, so the lazy check works without help from readObject.
     */
    private transient String remainder = null;

    private transient String userVersion = null;

    private String limPri;

    private boolean isGroupHead = false;


    /**
     * Due time in milliseconds, -1 until getDueTime parses sDueTime. If parsing itself yields -1,
     * the value is parsed again on each call.
     */
    private transient long        mDueTime = -1;


    private transient float mPrice = -1;

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Transient fields read back as 0, and 0 would pass the -1 checks as a cached result, so
        // getDueTime would return 0 without parsing. Restoring -1 forces a fresh parse.
        mDueTime = -1;
        mPrice = -1;
    }


    private String getStr(String src) {
        return TextUtils.isEmpty(src) ? "" : src;
    }

    @Override
    public String getChanlst() {
        return chanlst;
    }


    @Override
    public int getCountRange() {
        return 0;
    }

    @Override
    public int getCouponType() {
        return 16;
    }

    @Override
    public String getDate() {
        return sDueTime;
    }

    @Override
    public String getDesc() {
        return sBonusDesc;
    }

    public long getDueTime() {
        if (mDueTime == -1) {
            mDueTime = DateUtil.parseDateMillis(sDueTime);
        }
        return mDueTime;
    }

    @Override
    public String getId() {
        return iBonusID;
    }

    @Override
    public String getLimitPriceDesc(Context context) {
        return limPri;
    }


    @Override
    public String getName() {
        return iBonusName;
    }

    @Override
    public String getPrice() {
        return iBonusValue;
    }

    /**
     * Parses iBonusPrice, while getPrice returns iBonusValue as text. Any failure, including a
     * null field, is caught and gives 0, which is then cached.
     */
    public float getPriceValue() {
        if (mPrice == -1) {
            try {
                mPrice = Float.parseFloat(iBonusPrice);
            } catch (Exception e) {
                mPrice = 0f;
            }
        }
        return mPrice;
    }

    @Override
    public String getRemainder(Context context) {
        if (remainder == null) {
            // Stays -1 when daysFromToday throws, which leads to the empty text below.
            int retain = -1;
            try {
                retain = DateUtil.daysFromToday(sDueTime);
            } catch (Exception e) {
            }

            // Only 0 to 3 days left give a reminder, e.g. 2 fills the x-days string with "2". Past
            // dates and longer spans give "". The text is built once with the first Context and is
            // not refreshed as days pass.
            if (retain == 0) {
                remainder = context.getString(R.string.vocher_expire_today);
            } else if (retain == 1) {
                remainder = context.getString(R.string.vocher_expire_tomorrow);
            } else if (retain == 2) {
                remainder = context.getString(R.string.vocher_expire_x_days, String.valueOf(2));
            } else if (retain == 3) {
                remainder = context.getString(R.string.vocher_expire_x_days, String.valueOf(3));
            } else {
                remainder = "";
            }
        }
        return remainder;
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
    public String getUserVersion() {
        if (userVersion == null) {
            // Null or empty parts become "" but both spaces stay, e.g. "A", null, "3D" gives "A
            // 3D".
            userVersion = getStr(sCinema) + " " + getStr(sMovieList) + " "
                    + getStr(sVersion);
        }
        return userVersion;
    }

    public String getValidOrdFee() {
        return null;
    }

    @Override
    public String getValueId() {
        // e.g. iBonusValueID 5 and iBonusValue "10" give "5:10"; a null value gives "5:null".
        return iBonusValueID + ":" + iBonusValue;
    }

    @Override
    public String getViersion() {
        return sVersion;
    }

    // 状态 3 或 2 视为不可用
    public boolean isExpired() {
        return iStatus == 3 || iStatus == 2;
    }

    @Override
    public boolean isGroupHead() {
        return isGroupHead;
    }

    /**
     * Selection is not stored here: setSelected ignores its argument and this always returns
     * false.
     */
    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void setSelected(boolean selected) {
    }

    public void setGroupHead(boolean isGroupHead) {
        this.isGroupHead = isGroupHead;
    }

}
