/*
 * Builds the signed form for cancelling one order, identified by orderNo, on behalf of the given
 * unionId.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

/**
 * 取消演出订单的request
 */
public class ShowOrderCancelRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowOrderCancelRequest(String unionId, String orderNo) {
        forms.orderNo = orderNo;
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();
        // The sign covers timestamp and unionId plus a fixed suffix but not orderNo, and needs
        // timestamp to be set first.
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "SIGN_KEY_PLACEHOLDER");
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String orderNo;
        String sign;
        String timestamp;
        String unionId;
    }

}
