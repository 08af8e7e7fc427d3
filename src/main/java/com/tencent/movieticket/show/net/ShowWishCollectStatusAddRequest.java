/*
 * Builds a signed form that adds a status of the given type, with a rate, to one item for the user
 * named by unionId.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowWishCollectStatusAddRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowWishCollectStatusAddRequest(String itemId, String unionId, String type, String rate) {
        forms.itemId = itemId;
        forms.unionId = unionId;
        // The sign covers only timestamp, unionId and a fixed string; itemId, type and rate are
        // not part of the signed text.
        forms.timestamp = CommonUtil.createTimestamp();
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "APP_SECRET_PLACEHOLDER");
        forms.type = type;
        forms.rate = rate;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        public String itemId;
        public String type;
        public String unionId;
        public String timestamp;
        public String sign;
        public String rate;


    }
}
