/*
 * Exposes the payment data in the reply through the IWXPayReq getters. Each getter checks data
 * first and returns null when it is absent, so no getter dereferences a missing data object.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.WXPayCertificate;
import com.tencent.movieticket.business.pay.IWXPayReq;

import java.math.BigDecimal;

public class ShowWXPayResponse extends BaseHttpResponse implements IWXPayReq{

    public WXPayCertificate data;

    @Override
    public String getAppId() {
        return data !=null ? data.appid : null;
    }

    @Override
    public String getPartnerid() {
        return data !=null ? data.partnerid : null;
    }

    @Override
    public String getPrepayid() {
        return data != null ? data.prepayid : null;
    }

    @Override
    public String getNoncestr() {
        return data != null ? data.noncestr : null;
    }

    @Override
    public String getTimestamp() {
        // toPlainString writes the number without exponent notation, so a value such as 1.5E+9
        // becomes 1500000000.
        return data != null ? new BigDecimal(data.timestamp).toPlainString() : null;
    }

    @Override
    public String getPackageValue() {
        return data != null ? data.getPackageValue() : null;
    }

    @Override
    public String getSign() {
        return data != null ? data.sign : null;
    }
}
