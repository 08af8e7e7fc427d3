/*
 * Represents a bonus coupon through the ICoupon interface, mapping server fields to coupon
 * accessors and always reporting coupon type 2. Derived values (due time in millis, numeric price,
 * the user-version text and the expiry reminder) are computed on first request and cached in
 * transient fields. The custom readObject resets the numeric caches to -1 after deserialisation,
 * so they are recomputed rather than left at zero.
 */
package com.tencent.movieticket.business.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.pay.ICoupon;
import com.tencent.movieticket.business.utils.DateUtil;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class Bonus implements ICoupon, UnProguardable, Serializable {
    private static final long serialVersionUID = -2935782011153654207L;
    public int iBonusResourceID;
    public String iBonusID;
    public String iBonusName;
    public String iBonusPrice;
    public String iBonusValue;
    public int iBonusValueID;
    public String sBonusDesc;

    public String iCount;
    public String sBonusResURL;
    public String sBonusLinkUrl;
    public int iResourceType;
    public int iUpdateTime;
    public int iStatus;
    public String sDueTime;
    public String sRichReminder;

    public String chanlst;
    public int isChan;

    public String sCinema;
    public String sVersion;
    public String sMovieList;

    private String limPri;

    @Override
    public String getId() {
        return iBonusID;
    }

    @Override
    public String getName() {
        return iBonusName;
    }

    @Override
    public String getPrice() {
        return iBonusValue;
    }

    @Override
    public String getDate() {
        return sDueTime;
    }

    @Override
    public String getDesc() {
        return sBonusDesc;
    }

    @Override
    public int getCountRange() {
        // Parses iCount as an int; a null or non-numeric value gives 0, and "5" gives 5.
        int count = 0;
        try {
            count = Integer.parseInt(iCount);
        } catch (Exception e) {
        }
        return count;
    }

    @Override
    public String getUserVersion() {
        // Built once from cinema, movie list and version, each empty one replaced by "", joined by
        // single spaces; with only sMovieList set to "A" the result is " A ", both spaces kept.
        if (userVersion == null) {
            userVersion = getStr(sCinema) + " " + getStr(sMovieList) + " " + getStr(sVersion);
        }
        return userVersion;
    }

    @Override
    public String getChanlst() {
        return chanlst;
    }

    private String getStr(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    @Override
    public int getType() {
        return iResourceType;
    }

    @Override
    public String getRemainder(Context context) {
        // Computed once from the days until sDueTime: 0 gives the due-today string, 1 the
        // due-tomorrow string, 2 or 3 the due-before string with that number, and anything else,
        // including a failed parse left at -1, gives "". Because it is cached, a later call with
        // another Context returns the first text.
        if (remainder == null) {
            int days = -1;
            try {
                days = DateUtil.daysUntil(sDueTime);
            } catch (Exception e) {
            }

            if (days == 0) {
                remainder = context.getString(R.string.weixin_coupon_due_today);
            } else if (days == 1) {
                remainder = context.getString(R.string.weixin_coupon_due_tomorrow);
            } else if (days == 2) {
                remainder = context.getString(R.string.weixin_coupon_due_before, 2);
            } else if (days == 3) {
                remainder = context.getString(R.string.weixin_coupon_due_before, 3);
            } else {
                remainder = "";
            }
        }
        return remainder;
    }

    @Override
    public String getLimitPriceDesc(Context context) {
        return limPri;
    }

    public long getDueTime() {
        if (mDueTime == -1) {
            mDueTime = DateUtil.parseDateMillis(sDueTime);
        }
        return mDueTime;
    }

    @Override
    public int getStatus() {
        return iStatus;
    }

    public String getLimitScopeStr() {
            // Adds the space only when both parts are present: cinema "X" and list "Y" give "X Y",
            // only "Y" gives "Y".
            String str = "";
            if (!TextUtils.isEmpty(sCinema)) {
                str = sCinema;
            }
            if (!TextUtils.isEmpty(sMovieList)) {
                if (!TextUtils.isEmpty(str)) {
                    str += " ";
                }
                str += sMovieList;
            }
            return str;
        }

    private transient long mDueTime = -1;
    private transient float mPrice = -1;

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // defaultReadObject leaves transient fields at Java defaults (0 for numbers), so the two
        // numeric caches are set back to the -1 not-computed mark.
        in.defaultReadObject();
        mDueTime = -1;
        mPrice = -1;
    }

    public float getPriceValue() {
        // Parsed from iBonusPrice once; a null or unparsable price becomes 0. getPrice, by
        // contrast, returns iBonusValue.
        if (mPrice == -1) {
            try {
                mPrice = Float.parseFloat(iBonusPrice);
            } catch (Exception e) {
                mPrice = 0;
            }
        }
        return mPrice;
    }

    public boolean isExpired() {
        return iStatus == 3 || iStatus == 2;
    }

    private boolean isGroupHead = false;

    @Override
    public boolean isGroupHead() {
        return isGroupHead;
    }

    @Override
    public void setGroupHead(boolean isGroupHead) {
        this.isGroupHead = isGroupHead;
    }

    private transient String userVersion = null;

    private transient String remainder = null;

    public String getValidOrdFee() {
        return null;
    }

    @Override
    public int getCouponType() {
        return 2;
    }

	@Override
	public String getViersion() {
		return sVersion;
	}

    @Override
    public String getValueId() {
        // Joins value id and value text with a colon: 12 and "10" give "12:10".
        return iBonusValueID+":"+iBonusValue;
    }
}
