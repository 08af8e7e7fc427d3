/*
 * Builds the parameters for a coupon order with paytype "1" and paymentmode "APP". The short
 * constructor takes pid, channel id and chid from an IPresellOrder. Both paths clear the inherited
 * uid, openId, userId and unionId. Signing uses a WYSignConstructor created from "sign" and 3.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.presell.IPresellOrder;
import com.tencent.movieticket.net.BaseCacheRequest;
import com.tencent.movieticket.net.WYSignConstructor;
import com.pribero.sdklite.share.build.UnProguardable;

public class CouponOrderAliPayRequest extends BaseCacheRequest implements UnProguardable {

    private String pid;
    private String sum;
    private String paytype = "1";
    private String paymentmode = "APP";
    private String channelId;
    private String openid;
    private String phone;

    public CouponOrderAliPayRequest(IPresellOrder pay, String uin, String sum, String openid) {
        // Note the argument order: uin goes in as phone, and the order's chid goes in as from.
        this(openid, uin, pay.getPid(), sum, pay.getChannelId(), pay.getChid());
    }

    public CouponOrderAliPayRequest(String openid, String phone, String pid,
                                    String sum, String channelId, String from) {
        this.pid = pid;
        this.sum = sum;
        this.channelId = channelId;
        this.from = from;
        this.openid = openid;
        this.phone = phone;
        // Clears the four inherited identity fields. The buyer is carried in the lowercase openid
        // and in phone instead.
        this.uid = null;
        this.openId = null;
        this.userId = null;
        this.unionId = null;
    }

    @Override
    public WYSignConstructor getSignConstructor() {
        return WYSignConstructor.create("sign", 3);
    }

}
