/*
 * The order confirmation payload: the buyer with a saved address, the order being confirmed, the
 * discount options in youhui, the delivery choices and an endTime. Two discount kinds, Activity
 * and Bonu, implement ICoupon so they can share one coupon list. Each keeps its own selection and
 * group-head flags, and on first use turns integer money held in hundredths into a cached decimal
 * string. Activity reports coupon type 1 and formats its endTime as a date, while Bonu reports
 * type 2 and returns dueTime unchanged. Promo carries similar money and time fields but is not an
 * ICoupon.
 */
package com.tencent.movieticket.show.model;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ShowConfirmationInfo implements UnProguardable, Serializable {
    
    public User user;
    
    public Order order;
    
    public Youhui youhui;
    
    public Delivery delivery;
    
    public int endTime;
    
    public static class User implements Serializable {
        
        private static final long serialVersionUID = 4355180586890278557L;
        
        public String mobile;
        
        public Address address;
    }
    
    public static class Order implements Serializable {
        
        private static final long serialVersionUID = -6918548630144323138L;
        
        public List<String> seats;
        
        public String showId;
        
        public String itemTitle;
        
        public String venueName;
        
        public String screeningsName;
        
        public String itemPicUrl;
        
        public int idMaxNumber;
        
        public int hasCertNo;
        
        public int ticketNum;
        
        public int totalAmount;
        
        public String onlineId;
        
        public String showName;
        
        public boolean hasPkgTicket;
        
    }
    
    public static class Youhui implements Serializable {
        
        private static final long serialVersionUID = -6746449459879887005L;
        
        public List<Activity> activitys;
        
        public List<Promo> promos;
        
        public List<Bonu> Bonus;
    }
    
    public static class Delivery implements Serializable {
        
        private static final long serialVersionUID = 7043819264390704328L;
        
        /**
         * deliveryTypes lists the offered integer codes, and defaultDeliveryType holds a single
         * code; nothing here checks that the default is one of the listed codes.
         */
        public List<Integer> deliveryTypes;
        
        public int defaultDeliveryType;
        
        public int deliveryExpressFee;
    }
    
    public static class Activity implements ICoupon, Serializable {
        private static final long serialVersionUID = 3206278546223866983L;
        public String id;
        public String name;
        public String desc;
        public int offerMoney;
        public String startTime;
        public String endTime;
        public int type;
        public int rule;
        
        /**
         * The selection and group-head flags are ordinary non-transient fields, so unlike sPrice
         * they are kept when the object is serialized.
         */
        private boolean isSelected;
        
        private boolean isGroupHead;
        
        /**
         * The cached display price. Because it is transient, Java deserialization leaves it null
         * rather than "0", and getPrice treats null the same as "0" and recomputes it.
         */
        private transient String sPrice = "0";
        
        @Override
        public String getDesc() {
            return desc;
        }
        
        @Override
        public int getCouponType() {
            // Type 1 marks an activity, which sets it apart from bonuses in a mixed ICoupon list,
            // since Bonu reports 2.
            return 1;
        }
        
        @Override
        public String getId() {
            return id;
        }
        
        @Override
        public String getValueId() {
            return id;
        }
        
        @Override
        public boolean isGroupHead() {
            return isGroupHead;
        }
        
        public void setGroupHead(boolean isGroupHead) {
            this.isGroupHead = isGroupHead;
        }
        
        @Override
        public boolean isSelected() {
            return isSelected;
        }
        
        @Override
        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
        
        @Override
        public String getName() {
            return name;
        }
        
        @Override
        public String getPrice() {
            // The price is recomputed only while the cache is empty or "0". For example, an
            // offerMoney of 1500 gives "15", which then stays cached, so later changes to
            // offerMoney are not reflected. An offerMoney of 0 yields "0" and is recomputed on
            // every call.
            if (TextUtils.isEmpty(sPrice) || "0".equals(sPrice)) {
                try {
                    sPrice = new BigDecimal(offerMoney).divide(
                                 new BigDecimal(100)).toString();
                } catch (Exception e) {
                }
            }
            return sPrice;
        }
        
        @Override
        public int getType() {
            return type;
        }
        
        @Override
        public String getUserVersion() {
            return null;
        }
        
        @Override
        public String getDate() {
            try {
                if (!TextUtils.isEmpty(endTime)) {
                    // endTime is read as epoch milliseconds and formatted as year-month-day. A
                    // non-numeric value is logged and returned unchanged, and a null or empty
                    // endTime is returned as it is.
                    return DateFormat.format("yyyy-MM-dd",
                                             Long.parseLong(endTime)).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return endTime;
            }
            return endTime;
        }
        
        @Override
        public String getViersion() {
            // Returns desc, the same text as getDesc.
            return desc;
        }
        
        @Override
        public int getStatus() {
            // Every activity reports the fixed status 1, whereas Bonu reports its stored status
            // field.
            return 1;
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
    
    public static class Promo implements Serializable {
        
        private static final long serialVersionUID = 6547720135439885992L;
        
        public String id;
        
        public String name;
        
        public int offerMoney;
        
        public String showStartTime;
        
        public String showEndTime;
        
        public int type;
    }
    
    /**
     * A saved delivery address with ids and names at province, city and district level, plus the
     * recipient's name and mobile number.
     */
    public static class Address implements Serializable {
        
        private static final long serialVersionUID = 4894357238104787227L;
        
        public String id;
        
        public String detailAddress;
        
        public String receiveDeliveryPerson;
        
        public String receiveDeliveryMobile;
        
        public String deliveryAddress;
        
        public String cityId;
        
        public String cityName;
        
        public String districtId;
        
        public String districtName;
        
        public String provinceId;
        
        public String provinceName;
    }
    
    public static class Bonu implements ICoupon, Serializable {
        private static final long serialVersionUID = -5242472568352538946L;
        public String id;
        public String name;
        public String bonusDesc;
        public int price;
        public int type;
        public String dueTime;
        public int useLimit;
        public int status;
        public String richReminder;
        /**
         * Uses the same transient cache rule as Activity.sPrice, but computed from price.
         */
        private transient String sPrice = "0";
        
        private boolean isSelected;
        
        private boolean isGroupHead;
        
        @Override
        public String getDesc() {
            return bonusDesc;
        }
        
        @Override
        public int getCouponType() {
            return 2;
        }
        
        @Override
        public String getId() {
            return id;
        }
        
        @Override
        public String getValueId() {
            return id;
        }
        
        @Override
        public boolean isGroupHead() {
            return isGroupHead;
        }
        
        public void setGroupHead(boolean isGroupHead) {
            this.isGroupHead = isGroupHead;
        }
        
        @Override
        public boolean isSelected() {
            return isSelected;
        }
        
        @Override
        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
        
        @Override
        public String getName() {
            return name;
        }
        
        @Override
        public String getPrice() {
            // For example, a price of 999 gives "9.99". Once a value other than "0" is cached,
            // later changes to price are ignored.
            if (TextUtils.isEmpty(sPrice) || "0".equals(sPrice)) {
                try {
                    sPrice = new BigDecimal(price).divide(new BigDecimal(100))
                             .toString();
                } catch (Exception e) {
                }
            }
            return sPrice;
        }
        
        @Override
        public int getType() {
            return type;
        }
        
        @Override
        public String getUserVersion() {
            // A useLimit of 0 picks the unrestricted label and any other value picks the
            // restricted one, matching ShowBonusInfo.
            if (useLimit == 0) {
                return "全国演出 场次不限";
            }
            return "指定演出 限制场次";
        }
        
        @Override
        public String getDate() {
            // dueTime is passed through without formatting, unlike Activity.getDate, which parses
            // and formats its time.
            return dueTime;
        }
        
        @Override
        public String getViersion() {
            // Returns the same text as getDesc.
            return bonusDesc;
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
}
