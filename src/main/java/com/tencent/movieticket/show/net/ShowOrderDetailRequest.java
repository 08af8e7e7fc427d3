/*
 * Builds the signed form for fetching one order's details by orderNo for the given unionId.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

/**
 * 查询演出订单详情的request
 */
public class ShowOrderDetailRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowOrderDetailRequest(String unionId, String orderNo) {
        forms.orderNo = orderNo;
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();
        // The sign is made from timestamp and unionId plus a fixed suffix, so timestamp must be
        // assigned first; orderNo is not part of the sign.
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
