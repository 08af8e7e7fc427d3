/*
 * Response for the order confirmation step. data bundles endTime, discounts (youhui: bonuses,
 * activities, promos), the user's mobile and saved address, the order summary and the delivery
 * options. Only Bonu has behaviour: it implements ICoupon so bonuses can be handled as coupons,
 * turning its price in cents into text and caching that text in sPrice. The other nested types are
 * plain Serializable field holders.
 */
package com.tencent.movieticket.show.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.movieticket.business.pay.ICoupon;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class GetConfirmationResult extends BaseResult {
    private static final long serialVersionUID = -3577250099498211235L;

    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = -8174240017922973751L;

        public int endTime;
        public Youhui youhui;
        public User user;
        public Order order;
        public Delivery delivery;
    }

    /**
     * Order summary used for confirmation; amounts such as totalAmount are ints, and seats is a
     * list of strings.
     */
    public static class Order implements Serializable {
        private static final long serialVersionUID = -6918548630144323138L;

        public String itemTitle;
        public String itemPicUrl;
        public String onlineId;
        public String showId;// 演出类型id
        public String showName; // 演出类型名
        public String screeningsName; // 场次名字
        public int ticketNum; // 购票数量
        public int hasCertNo;
        public int totalAmount; // 总金额订单总价
        public List<String> seats;
        public boolean hasPkgTicket;
        public String venueName;// 演出地名称
    }

    public static class Delivery implements Serializable {
        private static final long serialVersionUID = 7043819264390704328L;

        public int defaultDeliveryType; // 默认配送方式
        public int deliveryExpressFee; // 快递费用
        public List<Integer> deliveryTypes; // 配送方式组,0=自取，1=上门取，2=快递
    }

    /**
     * Three discount kinds side by side; only the Bonus entries have coupon behaviour, through
     * Bonu.
     */
    public static class Youhui implements Serializable {
        private static final long serialVersionUID = -6746449459879887005L;

        public List<Bonu> Bonus;
        public List<Activity> activitys;
        public List<Promo> promos;
    }

    public static class User implements Serializable {
        private static final long serialVersionUID = 4355180586890278557L;

        public String mobile;
        public Address address;
    }

    /**
     * Saved address with both ids and display names for province, city and district, so showing it
     * needs no id lookup.
     */
    public static class Address implements Serializable {
        private static final long serialVersionUID = 4894357238104787227L;

        public String id;
        public String provinceId;
        public String cityId;// 城市id
        public String districtId;
        public String provinceName;
        public String cityName;
        public String districtName;
        public String receiveDeliveryPerson;// 收货人姓名
        public String receiveDeliveryMobile;// 手机号
        public String deliveryAddress;// 详细收货地址
        public String detailAddress;
    }

    /**
     * One bonus coupon exposed through ICoupon; getId and getValueId both return id.
     */
    public static class Bonu implements ICoupon, Serializable {
        private static final long serialVersionUID = -5242472568352538946L;

        public String richReminder;
        public String id;
        public String name;
        public int type;
        public String dueTime;
        public int price; // 面值 以分为单元
        public int status;
        public int useLimit;
        public String bonusDesc;
        /**
         * Cached price text. Being transient, it is dropped by Java serialization, and since field
         * initialisers do not rerun on deserialization it comes back null, which getPrice treats
         * like "0" and recomputes.
         */
        private transient String sPrice = "0";

        private boolean isGroupHead;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public String getValueId() {
            return id;
        }

        @Override
        public String getPrice() {
            // Converts price from cents by dividing by 100 with BigDecimal and caches the text:
            // 1250 gives "12.5" and 1200 gives "12". While the cache is empty or "0" it
            // recomputes, so a zero price is recomputed on every call.
            if (TextUtils.isEmpty(sPrice) || "0".equals(sPrice)) {
                try {
                    BigDecimal d1 = new BigDecimal(price);
                    BigDecimal d2 = new BigDecimal(100);

                    sPrice = d1.divide(d2).toString();
                } catch (Exception e) {
                }
            }
            return sPrice;
        }

        @Override
        public String getDate() {
            return dueTime;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public int getCountRange() {
            return 0;
        }

        /**
         * Both this and getDesc return bonusDesc.
         */
        @Override
        public String getViersion() {
            return bonusDesc;
        }

        @Override
        public String getDesc() {
            return bonusDesc;
        }

        @Override
        public int getCouponType() {
            // Constant 2 for every bonus, whatever its type field holds.
            return 2;
        }

        @Override
        public boolean isGroupHead() {
            return isGroupHead;
        }

        @Override
        public void setGroupHead(boolean isGroupHead) {
            this.isGroupHead = isGroupHead;
        }

        @Override
        public String getUserVersion() {
            // useLimit 0 selects the unrestricted wording; any other value, negative included,
            // selects the restricted one.
            if (useLimit == 0) {
                return "全国演出 场次不限";
            }
            return "指定演出 限制场次";
        }

        /**
         * This and the next two ICoupon methods return null for bonuses, so ICoupon callers
         * handling a Bonu must accept null.
         */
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
    }

    /**
     * Activity entry in youhui.activitys; unlike Bonu it has no ICoupon behaviour and is read
     * field by field.
     */
    public static class Activity implements Serializable {
        private static final long serialVersionUID = 3206278546223866983L;

        public String id;
        public String name;
        public int type; // 福利类型id
        public int offerMoney; // 优惠金额
    }

    public static class Promo implements Serializable {
        private static final long serialVersionUID = 6547720135439885992L;

        public String id; // 活动id
        public String name; // 活动名称
        public int type; // 活动类型
        public String showStartTime; // 活动展示开始时间，格式YYYY-MM-DD的日期字符串
        public String showEndTime; // 活动展示结束时间，格式YYYY-MM-DD的日期字符串
        public int offerMoney; // 优惠金额
    }
}
