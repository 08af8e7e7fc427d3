/*
 * Builds a signed form that names one item for the given unionId; the sign is computed over
 * timestamp, unionId and a fixed string, so the timestamp is set first.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowWishCollectRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowWishCollectRequest(String itemId, String unionId) {
        forms.itemId = itemId;
        forms.unionId = unionId;
        // itemId is sent in the form but is not part of the signed text.
        forms.timestamp = CommonUtil.createTimestamp();
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "APP_SECRET_PLACEHOLDER");

    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        public String itemId;
        public String unionId;
        public String timestamp;
        public String sign;
    }
}
