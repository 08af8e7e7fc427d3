/*
 * Builds a signed form asking for payment data for one order; the caller's orderId is sent under
 * the name orderNo.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowWXPayRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowWXPayRequest(String orderId,String unionId) {
        forms.orderNo = orderId;
        forms.unionId = unionId;
        // The sign covers timestamp, unionId and a fixed string, not the order number.
        forms.timestamp = CommonUtil.createTimestamp();
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "APP_SECRET_PLACEHOLDER");
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String orderNo;
        String unionId;
        String timestamp;
        String sign;
    }
}
