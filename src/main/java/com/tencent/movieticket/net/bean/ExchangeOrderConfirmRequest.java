/*
 * Order-confirm request for exchanging goods at a cinema. bankType "0", category "1" and
 * ticketType "2" are fixed, and the mobile number is set afterwards through setMobileNo.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class ExchangeOrderConfirmRequest extends BaseCacheRequest implements UnProguardable {

    private String bankType = "0";
    private String category = "1";
    private String cinemaId;
    private String item;
    private String mobileNo;
    private String ticketType;
    private String uinType;

    public ExchangeOrderConfirmRequest(String cinemaId, String goodsName,
                                       int num, String uinType) {
        this.cinemaId = cinemaId;
        ticketType = "2";
        this.uinType = uinType;
        // Joins the goods name and the count; for example, "Popcorn" and 2 give "Popcorn*2". num
        // is not checked, so 0 or a negative value passes through as is.
        item = goodsName + "*" + num;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String phone) {
        mobileNo = phone;
    }
}
