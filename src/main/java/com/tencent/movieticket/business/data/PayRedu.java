/*
 * Payment-discount entry exposed to pay screens through ICoupon, built around a ladder of price
 * bands. setValidPrice picks the band matching the current price, copies its value into valueStr
 * and sets isVailPrice, so getPrice and canUserPayRedu reflect the last setValidPrice call.
 * canUserPayRedu needs both a status of 1 and a matched band. Many of the ICoupon getters return
 * null, false or a fixed value.
 */
package com.tencent.movieticket.business.data;

import android.content.Context;

import com.tencent.movieticket.business.pay.ICoupon;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class PayRedu implements ICoupon, UnProguardable, Serializable {
    public static final int TYPE_PAY_REDU_FULL_LESS = 3;
    public static final int TYPE_PAY_REDU_LESS = 1;
    public static final int TYPE_PAY_REDU_LESS_TO = 2;
    public int cnt;
    public String frontWord;
    public List<PriceLimit> ladderList;
    public String payDesc;
    public String payTitle;
    public String payWord;
    public int resId;
    public int status;
    public int suitPayType;
    public int type;
    public double validOrdFee;
    public double validPrice;
    public double value;
    public String valueStr;
    /**
     * Starts true, so canUserPayRedu depends only on status until setValidPrice runs; it is not
     * transient and is serialized with the object.
     */
    private boolean isVailPrice = true;

    /**
     * One band of the ladder: in setValidPrice it covers prices above beginLadder up to and
     * including endLadder, and its value becomes the discount text.
     */
    public static class PriceLimit implements Serializable {
        private double beginLadder;
        private double endLadder;
        private String payWord;
        private String value;

        public double getBeginLadder() {
            return this.beginLadder;
        }

        public double getEndLadder() {
            return this.endLadder;
        }

        public String getPayWord() {
            return this.payWord;
        }

        public String getValue() {
            return this.value;
        }
    }

    public boolean canUserPayRedu() {
        return this.status == 1 && this.isVailPrice;
    }

    public boolean isVailPrice() {
        return this.isVailPrice;
    }

    // Full-less discounts are matched against the first price, the others against the second.
    public void setValidPrice(double fullLessPrice, double lessPrice) {
        // Resets to "0" and not valid first, so a price that falls in no band leaves the discount
        // unusable. ladderList must be non-null or the loop throws. When bands overlap, the last
        // matching band wins.
        this.valueStr = "0";
        this.isVailPrice = false;
        // 3 equals TYPE_PAY_REDU_FULL_LESS. Example: a band (100, 200] with value "20" and
        // fullLessPrice 150 gives valueStr "20"; fullLessPrice 100 misses, because the lower bound
        // is exclusive.
        if (this.type == 3) {
            for (PriceLimit priceLimit : this.ladderList) {
                if (priceLimit.getBeginLadder() < fullLessPrice && priceLimit.getEndLadder() >= fullLessPrice) {
                    this.valueStr = priceLimit.getValue();
                    this.isVailPrice = true;
                }
            }
            return;
        }
        for (PriceLimit priceLimit : this.ladderList) {
            if (priceLimit.getBeginLadder() < lessPrice && priceLimit.getEndLadder() >= lessPrice) {
                this.valueStr = priceLimit.getValue();
                this.isVailPrice = true;
            }
        }
    }

    @Override
    public String getId() {
        return "" + this.resId;
    }

    /**
     * Builds the text by string concatenation of a double, so 30 becomes "30.0".
     */
    public String getValidOrdFee() {
        return "" + this.validOrdFee;
    }

    @Override
    public String getName() {
        return this.payTitle;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    @Override
    public int getCouponType() {
        return 8;
    }

    @Override
    public String getUserVersion() {
        return null;
    }

    @Override
    public String getDate() {
        return null;
    }

    @Override
    public String getDesc() {
        return this.payDesc;
    }

    /**
     * Exposes suitPayType through the version getter, as decimal text.
     */
    @Override
    public String getViersion() {
        return "" + this.suitPayType;
    }

    @Override
    public String getChanlst() {
        return null;
    }

    @Override
    public String getValueId() {
        return "" + this.resId;
    }

    /**
     * Returns the band value chosen by setValidPrice, or "0" when that call matched no band.
     */
    @Override
    public String getPrice() {
        return this.valueStr;
    }

    @Override
    public boolean isGroupHead() {
        return false;
    }

    @Override
    public void setGroupHead(boolean groupHead) {
    }

    @Override
    public String getRemainder(Context context) {
        return null;
    }

    @Override
    public String getLimitPriceDesc(Context context) {
        return null;
    }

    /**
     * The cnt field is reported as the count range.
     */
    @Override
    public int getCountRange() {
        return this.cnt;
    }
}
