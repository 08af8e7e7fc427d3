/*
 * Exposes the payment fields of a WXPayCertificate through the IWXPayReq getters, each delegating
 * to data.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.business.data.WXPayCertificate;
import com.tencent.movieticket.business.pay.IWXPayReq;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.math.BigDecimal;

public class ShowWXPayResponse extends BaseHttpResponse implements IWXPayReq {
    public WXPayCertificate data;


    /**
     * Each getter returns null when data is absent instead of throwing, so callers must handle
     * null for every field.
     */
    public String getAppId() {
        return this.data != null ? this.data.appid : null;
    }

    public String getNoncestr() {
        return this.data != null ? this.data.noncestr : null;
    }

    public String getPackageValue() {
        return this.data != null ? this.data.getPackageValue() : null;
    }

    public String getPartnerid() {
        return this.data != null ? this.data.partnerid : null;
    }

    public String getPrepayid() {
        return this.data != null ? this.data.prepayid : null;
    }

    public String getSign() {
        return this.data != null ? this.data.sign : null;
    }

    public String getTimestamp() {
        // BigDecimal.toPlainString writes the timestamp without exponent notation, so a value of
        // 1.5E9 comes out as 1500000000.
        return this.data != null ? new BigDecimal(this.data.timestamp).toPlainString() : null;
    }
}
