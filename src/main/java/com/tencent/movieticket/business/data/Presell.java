/*
 * Presale voucher record that also serves as an ICoupon, with status, limit and money fields kept
 * as strings. Predicates such as isStatusAvailable and hasLimitPrice compare those strings with
 * the class's fixed codes, and the reduce value is divided by 100 for display. Several values are
 * computed once and cached in fields: the due time, the parsed status, the user-version text and
 * the remainder text. Later changes to the source fields do not refresh those caches. getRemainder
 * and getLimitPriceDesc take a Context to load localized strings.
 */
package com.tencent.movieticket.business.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.pay.ICoupon;
import com.tencent.movieticket.business.utils.DateUtil;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.math.BigDecimal;

public class Presell implements ICoupon, UnProguardable, Serializable {
    public static final String AVAILABLE_TYPE_NO = "1";
    public static final String AVAILABLE_TYPE_YES = "0";
    public static final String LIMIT_0 = "0";
    public static final String LIMIT_1 = "1";
    public static final String LIMIT_2 = "2";
    public static final String LIMIT_3 = "3";
    public static final String LIMIT_4 = "4";
    public static final String STATUS_EXPIRED = "3";
    public static final String STATUS_OK = "1";
    public static final String STATUS_OK_2 = "4";
    public static final String STATUS_USED = "2";
    public String availableType;
    public String iBuyOrderId;
    public String iLeftCount;
    public String iLimitPrice;
    public String iLimitType;
    public String iOriPrice;
    public String iPaid;
    public String iPresellActivityID;
    public String iPresellID;
    public String iPresellType;
    public String iRaiseFund;
    public String iReceiveType;
    public String iRecvCount;
    private String iReduceEndValue;
    public String iRefundType;
    public String iSellPrice;
    public String iStatus;
    public String iTimeLimit;
    public String iToPay;
    public String iUpdateTime;
    public String iUseStartTime;
    public String sBonusDesc;
    public String sCinema;
    private String sDueTime;
    public String sGrouponPicUrl;
    public String sMovieList;
    public String sPackageDesc;
    public String sPresellName;
    public String sReceiveTime;
    public String sRichReminder;
    public String sVersion;
    /**
     * Cached result of parsing sDueTime, where -1 means not yet parsed. Because it is transient, a
     * deserialized copy holds 0, which getDueTime also treats as unparsed.
     */
    private transient long mDueTime = -1;
    private boolean isGroupHead = false;
    /**
     * Cache for getStatus, where -1 means not parsed; it is not transient, so it travels with a
     * serialized copy.
     */
    private int mPresellStatus = -1;
    /**
     * Lazily built text caches; they are transient, so they are null again after deserialization
     * and get rebuilt on first use.
     */
    private transient String userVersion = null;
    private transient String remainder = null;

    // Keeps the part before the first space, i.e. the date of a "date time" string.
    private static String extractDate(String str) {
        int indexOf;
        return TextUtils.isEmpty(str) ? "" : ((indexOf = str.indexOf(32)) <= 0 ? str : str.substring(0, indexOf));
    }

    private String getStr(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public boolean shouldWarn() {
        // Warns whenever iReduceEndValue is non-null and not "0"; an empty string counts as a
        // value here.
        return (this.iReduceEndValue == null || "0".equals(this.iReduceEndValue)) ? false : true;
    }

    public String getReduceEndValue() {
        if (this.iReduceEndValue == null) {
            return "";
        }
        // Divides by 100, formats with two decimals, then trims one trailing zero: "150" gives
        // "1.50" and then "1.5", and "100" gives "1.00" and then "1.0". Text that is not an
        // integer makes parseInt throw NumberFormatException.
        String format = String.format("%.2f", Float.valueOf(Integer.parseInt(this.iReduceEndValue) / 100.0f));
        return format.endsWith("0") ? format.substring(0, format.length() - 1) : format;
    }

    public boolean hasLimitPrice() {
        return (TextUtils.isEmpty(this.iLimitPrice) || "0".equals(this.iLimitPrice)) ? false : true;
    }

    public boolean hasOrderId() {
        return (TextUtils.isEmpty(this.iBuyOrderId) || "0".equals(this.iBuyOrderId)) ? false : true;
    }

    public boolean isAvailable() {
        return "0".equals(this.availableType);
    }

    public int getLimit() {
        int limit = 0;
        // Adds one for each of sCinema and sMovieList that equals its fixed text, so the result is
        // 0, 1 or 2.
        if ("\u5168\u56fd\u5f71\u9662".equals(this.sCinema)) {
            limit = 0 + 1;
        }
        return "\u5f71\u7247\u4e0d\u9650".equals(this.sMovieList) ? limit + 1 : limit;
    }

    public String getEndDate() {
        return extractDate(this.sDueTime);
    }

    public long getDueTime() {
        // A stored 0 is treated like -1, so a due time that parses to 0 is parsed again on every
        // call.
        if (this.mDueTime == -1 || this.mDueTime == 0) {
            this.mDueTime = DateUtil.parseDateMillis(this.sDueTime);
        }
        return this.mDueTime;
    }

    public String getStartDate() {
        return extractDate(this.iUseStartTime);
    }

    public boolean isStatusAvailable() {
        // Both STATUS_OK and STATUS_OK_2 count as available.
        return "1".equals(this.iStatus) || "4".equals(this.iStatus);
    }

    public boolean isStatusUsed() {
        return "2".equals(this.iStatus);
    }

    public boolean isStatusExpired() {
        return "3".equals(this.iStatus);
    }

    @Override
    public String getId() {
        return this.iPresellID;
    }

    @Override
    public String getName() {
        return this.sPresellName;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public int getStatus() {
        if (this.mPresellStatus == -1) {
            // availableType is parsed once. If it is not numeric, the exception is printed and the
            // field stays -1, so the next call tries again and this call returns -1.
            try {
                this.mPresellStatus = Integer.parseInt(this.availableType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.mPresellStatus;
    }

    @Override
    public int getCouponType() {
        return 4;
    }

    @Override
    public String getPrice() {
        String str;
        try {
            // Unlike getReduceEndValue, BigDecimal keeps the exact quotient: "150" gives "1.5" and
            // "100" gives "1". Null or non-numeric text throws and is reported as "0".
            str = new BigDecimal(this.iReduceEndValue).divide(new BigDecimal(100)).toString();
        } catch (Exception e) {
            str = "0";
        }
        return str;
    }

    @Override
    public String getDate() {
        return getEndDate();
    }

    @Override
    public String getDesc() {
        return this.sBonusDesc;
    }

    @Override
    public String getViersion() {
        return this.sVersion;
    }

    @Override
    public String getChanlst() {
        return null;
    }

    @Override
    public String getValueId() {
        return null;
    }

    @Override
    public String getUserVersion() {
        if (this.userVersion == null) {
            // Joins cinema, movie list and version with single spaces and uses "" for missing
            // parts, so three empty fields give two spaces.
            this.userVersion = getStr(this.sCinema) + " " + getStr(this.sMovieList) + " " + getStr(this.sVersion);
        }
        return this.userVersion;
    }

    @Override
    public boolean isGroupHead() {
        return this.isGroupHead;
    }

    @Override
    public void setGroupHead(boolean isGroupHead) {
        this.isGroupHead = isGroupHead;
    }

    public String getValidOrdFee() {
        return null;
    }

    @Override
    public String getRemainder(Context context) {
        if (this.remainder == null) {
            // days stays -1 when daysUntil throws, and that value falls through to the empty text.
            int days = -1;
            try {
                days = DateUtil.daysUntil(this.sDueTime);
            } catch (Exception e) {
            }
            // Only 0 to 3 days ahead get a reminder text. Any other count, including -1, caches ""
            // so that later calls skip the date calculation.
            if (days == 0) {
                this.remainder = context.getString(R.string.remainder_today);
            } else if (days == 1) {
                this.remainder = context.getString(R.string.remainder_tomorrow);
            } else if (days == 2) {
                this.remainder = context.getString(R.string.remainder_day, 2);
            } else if (days == 3) {
                this.remainder = context.getString(R.string.remainder_day, 3);
            } else {
                this.remainder = "";
            }
        }
        return this.remainder;
    }

    @Override
    public String getLimitPriceDesc(Context context) {
        // A "0" limit type or price means no limit and gives null; an unknown or null type also
        // gives null. Otherwise the price is inserted into the format string for that type.
        if ("0".equals(this.iLimitType) || "0".equals(this.iLimitPrice)) {
            return null;
        }
        int resId = -1;
        if ("1".equals(this.iLimitType)) {
            resId = R.string.presell_limitprice_1;
        } else if ("2".equals(this.iLimitType)) {
            resId = R.string.presell_limitprice_2;
        } else if ("3".equals(this.iLimitType)) {
            resId = R.string.presell_limitprice_3;
        } else if ("4".equals(this.iLimitType)) {
            resId = R.string.presell_limitprice_4;
        }
        if (resId == -1) {
            return null;
        }
        return context.getString(resId, this.iLimitPrice);
    }

    @Override
    public int getCountRange() {
        return 0;
    }
}
