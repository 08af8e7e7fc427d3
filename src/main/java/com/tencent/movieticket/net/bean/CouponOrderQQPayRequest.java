/*
 * Builds the parameters for a coupon order whose paytype is supplied by the caller, unlike the
 * sibling requests that fix it in a field initialiser. This request has no paymentmode field. The
 * short constructor takes pid, channel id and chid from an IPresellOrder, and both constructors
 * clear the inherited uid, openId, userId and unionId.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.presell.IPresellOrder;
import com.tencent.movieticket.net.BaseCacheRequest;
import com.tencent.movieticket.net.WYSignConstructor;
import com.pribero.sdklite.share.build.UnProguardable;

public class CouponOrderQQPayRequest extends BaseCacheRequest implements UnProguardable {

    private String pid;
    private String sum;
    private String paytype;
    private String channelId;
    private String openid;
    private String phone;

    public CouponOrderQQPayRequest(IPresellOrder pay, String uin, String sum,
                                   String paytype, String openid) {
        // uin is passed as phone, and the order's chid is passed as from.
        this(openid, uin, pay.getPid(), sum, paytype, pay.getChannelId(), pay.getChid());
    }

    public CouponOrderQQPayRequest(String openid, String phone, String pid,
                                   String sum, String paytype, String channelId, String from) {
        this.paytype = paytype;
        this.pid = pid;
        this.sum = sum;
        this.channelId = channelId;
        this.from = from;
        this.openid = openid;
        this.phone = phone;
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
