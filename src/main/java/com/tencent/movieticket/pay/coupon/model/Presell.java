/*
 * Adapts a presale voucher, whose fields arrive as strings, to ICoupon and adds helpers for its
 * status, limits and cash-conversion state. Status strings are compared against the constants
 * rather than parsed, except in getStatus, which parses availableType into a cached int. Amounts
 * such as iReduceEndValue are integer strings divided by 100 for display, and dates are cut to the
 * part before the first space. Days-left and usage-scope text are computed on first call and
 * cached; the due-time cache treats both -1 and 0 as not set.
 */
package com.tencent.movieticket.pay.coupon.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 预售卷
 */
public class Presell implements ICoupon, UnProguardable, Serializable {
    /**
     * isStatusAvailable treats both "1" and "4" as usable.
     */
    public static final String STATUS_OK = "1";
    public static final String STATUS_OK_2 = "4";
    public static final String STATUS_USED = "2";
    public static final String STATUS_EXPIRED = "3";

    /**
     * 限制类型 (iLimitType)
     */
    public static final String LIMIT_0 = "0";
    public static final String LIMIT_1 = "1";
    public static final String LIMIT_2 = "2";
    public static final String LIMIT_3 = "3";
    public static final String LIMIT_4 = "4";

    /**
     * 是否可转现, 0表示可转现，1表示不可转现
     */
    public static final String AVAILABLE_TYPE_YES = "0";
    public static final String AVAILABLE_TYPE_NO = "1";

    // 预售卷状态
    public String iStatus;
    public String iPresellID;
    public String iPresellType;
    public String iReceiveType;
    public String iPresellActivityID;
    public String iTimeLimit;
    public String iUseStartTime;
    public String iSellPrice;
    public String iOriPrice;
    public String iBuyOrderId;      // 用过预售卷的购买订单ID
    private String iReduceEndValue;  // iReduceEndValue != null 且 iReduceEndValue != 0 时显示转现入口
    public String iLimitType;                 // 限制类型
    public String iLimitPrice;                // 限制价格
    public String sPackageDesc;               // 权益描述
    public String iRefundType;                // 是否可退
    public String iRaiseFund;                 // 是否加单
    public String availableType;              // 是否可转现
    public String iUpdateTime;
    public String sGrouponPicUrl;               // 预售卷图片
    public String iLeftCount;                   // 剩余支付额
    public String iPaid;                        // 已支付额
    public String iToPay;                       // 预支付额
    public String iRecvCount;                   // 领取数量
    public String sReceiveTime;
    public String sPresellName;
    private String sDueTime;
    public String sBonusDesc;                   // 预售卷介绍
    public String sRichReminder;
    public String sMovieList;                   // 预售卷电影
    public String sVersion;                     // 预售卷放映
    public String sCinema;                      // 卡券使用影院

    // 到期时间, -1代表尚未赋值
    private transient long mDueTime = -1;

    // 由 availableType 解析的状态, -1代表尚未赋值
    private int mPresellStatus = -1;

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
        return sPresellName;
    }

    @Override
    public String getRemainder(Context c) {
        // Same cached days-left logic as Bonus.getRemainder: 0 or 1 day use fixed strings, 2 or 3
        // days format the count, anything else, including a failed parse, gives "".
        if (remainder == null) {
            int days = -1;
            try {
                days = DateUtil.daysFromToday(sDueTime);
            } catch (Exception e) {
                // nothing
            }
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
        String ret = "0";
        // The shown price is iReduceEndValue, not the sell or original price; e.g. "1250" gives
        // "12.5". A null or non-numeric value throws inside the try and leaves "0".
        String val = iReduceEndValue;
        try {
            BigDecimal b = new BigDecimal(val);
            BigDecimal a = new BigDecimal(100);
            ret = b.divide(a).toString();
        } catch (Exception e) {
            //
        }
        return ret;
    }

    @Override
    public int getStatus() {
        // A failed parse keeps -1, so each later call parses again; availableType "0" gives 0 and
        // "1" gives 1.
        if (mPresellStatus == -1){
            try {
                mPresellStatus = Integer.parseInt(availableType);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return mPresellStatus;
    }

    @Override
    public int getType() {
        // Type and coupon type are both 4.
        return 4;
    }

    @Override
    public int getCouponType() {
        return 4;
    }

    @Override
    public String getDesc() {
        return sBonusDesc;
    }

    /**
     * 用途
     */
    @Override
    public String getUserVersion() {
        if (userVersion == null) {
            // Empty parts keep their separating spaces, so the result always contains at least two
            // spaces.
            userVersion = getStr(sCinema) + " " + getStr(sMovieList) + " " + getStr(sVersion);
        }
        return userVersion;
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
        return sVersion;
    }

    @Override
    public String getId() {
        return iPresellID;
    }

    @Override
    public String getValueId() {
        return null;
    }

    @Override
    public String getDate() {
        // Returns only the date part of sDueTime via extractDate, not the full due time.
        return getEndDate();
    }

    /**
     * @param c context
     * @return 按限制类型和限制价格生成的描述, 无限制时为null
     */
    @Override
    public String getLimitPriceDesc(Context c) {
        String ret = null;
        int resId = -1;
        // A null iLimitType or iLimitPrice still counts as a limit here. An iLimitType other than
        // "1" to "4" leaves resId at -1 and gives null.
        if (!LIMIT_0.equals(iLimitType) && !LIMIT_0.equals(iLimitPrice)) { // 存在限制
            if (LIMIT_1.equals(iLimitType)) {
                resId = R.string.presell_limit_1;
            } else if (LIMIT_2.equals(iLimitType)) {
                resId = R.string.presell_limit_2;
            } else if (LIMIT_3.equals(iLimitType)) {
                resId = R.string.presell_limit_3;
            } else if (LIMIT_4.equals(iLimitType)) {
                resId = R.string.presell_limit_4;
            }
            // The chosen resource is formatted with iLimitPrice as its argument.
            ret = resId == -1 ? null : c.getString(resId, iLimitPrice);
        }
        return ret;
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
        return 0;
    }

    @Override
    public boolean isGroupHead() {
        return isGroupHead;
    }

    public void setGroupHead(boolean bool) {
        isGroupHead = bool;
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
     * 过期时间
     */
    public long getDueTime() {
        // 0 also triggers a parse because this class has no readObject, so a deserialized object
        // holds 0 in the transient field instead of -1.
        if (mDueTime == -1 || mDueTime == 0) {
            mDueTime = DateUtil.parseDateMillis(sDueTime);
        }
        return mDueTime;
    }

    public String getEndDate() {
        return extractDate(sDueTime);
    }

    // 取第一个空格之前的日期部分
    private static String extractDate(String date) {
        String ret = "";
        if (!TextUtils.isEmpty(date)) {
            // index > 0 needs a non-empty prefix: "YYYY-MM-DD hh:mm" gives "YYYY-MM-DD", while a
            // string with no space or starting with a space is returned whole; null or empty gives
            // "".
            int index = date.indexOf(' ');
            ret = index > 0 ? date.substring(0, index) : date;
        }
        return ret;
    }

    public String getStartDate() {
        return extractDate(iUseStartTime);
    }

    public boolean isAvailable() {
        // "0" means convertible to cash; a null availableType counts as not convertible.
        return AVAILABLE_TYPE_YES.equals(availableType);
    }

    public boolean isStatusAvailable() { // 预售卷在使用期限内
        return STATUS_OK.equals(iStatus) || STATUS_OK_2.equals(iStatus);
    }

    public boolean isStatusExpired() {
        return STATUS_EXPIRED.equals(iStatus);
    }

    public boolean isStatusUsed() {
        return STATUS_USED.equals(iStatus);
    }

    public boolean hasLimitPrice() {
        // Both empty and "0" mean no limit price.
        return !TextUtils.isEmpty(iLimitPrice) && !"0".equals(iLimitPrice);
    }

    public boolean hasOrderId() { // 已经转现
        return !TextUtils.isEmpty(iBuyOrderId) && !"0".equals(iBuyOrderId);
    }

    public boolean shouldWarn() {
        // An empty string still counts as a value to warn about; only null and "0" do not.
        return  iReduceEndValue != null && !"0".equals(iReduceEndValue);
    }

    public String getReduceEndValue() {
        String ret = "";
        if (iReduceEndValue != null) {
            // Expects an integer string; a non-integer value throws NumberFormatException here.
            int val = Integer.parseInt(iReduceEndValue);
            float fVal = val / 100f;
            // Only one trailing zero is removed: "1250" gives "12.50" then "12.5", and "1200"
            // gives "12.0".
            ret = String.format("%.2f", fVal);
            if (ret.endsWith("0")) {
                ret  = ret.substring(0, ret.length() - 1);
            }
        }
        return ret;
    }

    public int getLimit() {
        int cnt = 0;
        // Counts how many of the two fixed scope strings sCinema and sMovieList match exactly, so
        // the result is 0, 1 or 2.
        if ("全国影院".equals(sCinema)) {
            cnt ++;
        }
        if ("影片不限".equals(sMovieList)) {
            cnt ++;
        }
        return cnt;
    }
}
