/*
 * Groupon ticket from a list, with prices, ids, a picture, descriptions and payment flags as ints;
 * getPrice, getId and getTitle return the sell price, the groupon id and the list title.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

public class GrouponTicket implements UnProguardable {

    public String iOriPrice;

    public String iAgentID;

    public String iGrouponID;

    public String sGrouponPicUrl;

    public String iSellPrice;

    public String sListPageTitle;

    public String sResourceDesc;

    public int flag_wx_pay;

    public int flag_alipay_wap;

    public int flag_alipay_web;

    public String getPrice() {
        return iSellPrice;
    }

    public String getId() {
        return iGrouponID;
    }

    public String getTitle() {
        return sListPageTitle;
    }
}
