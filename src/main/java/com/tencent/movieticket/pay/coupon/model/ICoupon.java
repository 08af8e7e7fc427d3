package com.tencent.movieticket.pay.coupon.model;

import android.content.Context;

/**
 * 一个支付中使用的优惠 (Bonus = 卡券; Discount = 一些优惠)
 */
public interface ICoupon {

    /**
     * 卡券名称
     */
    public String getName();

    /**
     * 离过期时间
     */
    public String getRemainder(Context c);

    /**
     * 卡券额度
     */
    public String getPrice();

    /**
     * 卡券状态
     */
    public int getStatus();

    /**
     * 卡券类型
     */
    public int getType();

    /**
     * 卡券类型
     */
    public int getCouponType();

    /**
     * 卡券描述
     */
    public String getDesc();

    /**
     * @return 可用版本范围
     */
    public String getUserVersion();

    /**
     * @return 影片版本范围限制
     */
    public String getChanlst();

    /**
     * @return 可用影片(版本)范围
     */
    public String getViersion();

    /**
     * 用于后台请求用以区分不同的券 (如果要参与net,必须非空)
     */
    public String getId();

    /**
     * 虚拟ID
     * 用于KEY,表明以哪个券为依据计算的票价
     */
    public String getValueId();

    /**
     * 过期时间
     */
    public String getDate();

    /**
     * @param c context
     * @return 最大的使用限制
     */
    public String getLimitPriceDesc(Context c);

    /**
     * 是否勾选
     */
    public boolean isSelected();

    /**
     * 设置是否勾选
     */
    public void setSelected(boolean bool);

    /**
     * 这张卷有多少张
     */
    int getCountRange();

    /**
     * True when the item heads a group in a drop-down option list. Bonus, Discount, PointCard and
     * Presell store it through setGroupHead. PayRedu always returns false and its setter does
     * nothing.
     */
    boolean isGroupHead();
}
