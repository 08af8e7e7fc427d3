/*
 * Holds groupon detail fields as strings, including purchase limits, validity, stock, price and
 * picture, plus the cinema and group ids.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class GrouponTicketDetail implements UnProguardable, Serializable {

    public String iSinglePurchaseMin;

    public String iLowestGrouponSize;

    public String sValidDate;

    public String sReminder;

    public String iFlagStockStat;

    public String sSellPrice;

    public String sGrouponPicUrl;

    public String sDetailsPageTitle;

    public String iSellPrice;

    public String mCinemaId;

    public String mGroupId;
}
