/*
 * Builds a signed form that removes a status of the given type from one item, with the same fields
 * as the add request but no rate.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowWishCollectStatusRemoveRequest extends BaseShowCacheRequest{

    private transient Forms forms = new Forms();

    public ShowWishCollectStatusRemoveRequest(String itemId, String unionId, String type) {
        forms.itemId = itemId;
        forms.unionId = unionId;
        // Timestamp is set before the sign because the sign is computed over timestamp, then
        // unionId, then a fixed string.
        forms.timestamp = CommonUtil.createTimestamp();
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "APP_SECRET_PLACEHOLDER");
        forms.type = type;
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


    }
}
