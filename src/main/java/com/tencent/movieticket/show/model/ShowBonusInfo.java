/*
 * A show bonus coupon fitted to the ICoupon interface so that it can appear in the same lists as
 * other coupon kinds. It reports coupon type 2, turns its integer price, held in hundredths, into
 * a decimal string, and picks a usage label from useLimit. getDate returns dueTime as received,
 * with no formatting.
 */
package com.tencent.movieticket.show.model;

import android.content.Context;

import com.tencent.movieticket.pay.coupon.model.ICoupon;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShowBonusInfo implements ICoupon, Serializable {
    private static final long serialVersionUID = -3520215392454770196L;
    public String id;
    public String name;
    public int type;
    
    public int price;
    
    public String bonusDesc;
    public String dueTime;
    public int useLimit;
    public String bonusLinkUrl;
    public String richReminder;
    public int status;
    public int offerMoney;
    
    @Override
    public String getDesc() {
        return null;
    }
    
    @Override
    public int getCouponType() {
        // Type 2 is the same value that ShowConfirmationInfo.Bonu reports, while
        // ShowConfirmationInfo.Activity reports 1.
        return 2;
    }
    
    @Override
    public String getId() {
        return id;
    }
    
    @Override
    public String getValueId() {
        return null;
    }
    
    @Override
    public boolean isGroupHead() {
        return false;
    }
    
    public void setGroupHead(boolean isGroupHead) {
        
    }
    
    @Override
    public boolean isSelected() {
        return false;
    }
    
    @Override
    public void setSelected(boolean isSelected) {
        
    }
    
    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public String getPrice() {
        try {
            // Dividing an integer by 100 always gives an exact decimal, so for example 1250 gives
            // "12.5" and 5 gives "0.05". toPlainString keeps the result free of exponent notation.
            return new BigDecimal(price)
                    .divide(new BigDecimal(100)).toPlainString();
        } catch (Exception e) {
        }
        return "0.0";
    }
    
    @Override
    public int getType() {
        return 0;
    }
    
    @Override
    public String getUserVersion() {
        // A useLimit of 0 selects the unrestricted label, and any other value, negative ones
        // included, selects the restricted label.
        if (useLimit == 0) {
            return "全国演出 场次不限";
        }
        return "指定演出 限制场次";
    }
    
    @Override
    public String getDate() {
        return dueTime;
    }
    
    @Override
    public String getViersion() {
        return null;
    }
    
    @Override
    public int getStatus() {
        return status;
    }
    
    public String getValidOrdFee() {
        return null;
    }
    
    @Override
    public String getLimitPriceDesc(Context context) {
        return null;
    }
    
    @Override
    public String getRemainder(Context context) {
        return null;
    }
    
    @Override
    public String getChanlst() {
        return null;
    }
    
    @Override
    public int getCountRange() {
        return 0;
    }
    
}
