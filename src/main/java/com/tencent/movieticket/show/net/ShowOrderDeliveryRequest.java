/*
 * Builds the signed form for querying an order's delivery details; unlike the other signed
 * requests, it takes no unionId argument.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

/**
 * 查询演出订单物流详情的request
 */
public class ShowOrderDeliveryRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowOrderDeliveryRequest(String orderId) {
        forms.orderId = orderId;
        // unionId comes from the base request
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();
        // The sign uses the same inherited unionId copied into the form above, and it is computed
        // after the timestamp is set.
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "SIGN_KEY_PLACEHOLDER");
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        public String sign;
        public String timestamp;
        public String unionId;
        public String orderId;
    }

}
