package com.tencent.movieticket.business.presell;

/**
 * Data for one presell voucher order, shown and submitted by the payment page. The unit price is a
 * string.
 */
public interface IPresellOrder {
    /**名称*/
    public String getName();
    /**pid*/
    public String getPid();
    /**单价*/
    public String getPrice();
    /**活动id*/
    public String getChid();
    /**每次执行单位*/
    public int getIncrement();
    /**手机号*/
    public String getPhone();
    /**渠道id*/
    public String getChannelId();
    /**最多购买张数*/
    public int getRestrict_buy_top();
    /**最少购买张数*/
    public int getRestrict_buy_down();
}
