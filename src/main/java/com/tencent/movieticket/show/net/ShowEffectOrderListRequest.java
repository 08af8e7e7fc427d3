/*
 * Builds the signed form for querying a user's orders that affect show validity, with needCode
 * fixed at 1; the constructor fills a private Forms holder that getFormsObject returns.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

/**
 * 查询演出影响有效性订单的request
 */
public class ShowEffectOrderListRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowEffectOrderListRequest(String unionId) {
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();
        // The timestamp must be set first, since the sign is derived from timestamp, unionId and a
        // fixed suffix.
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "SIGN_KEY_PLACEHOLDER");
        forms.needCode = 1;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String unionId;
        String sign;
        String timestamp;
        int needCode;
    }
}
