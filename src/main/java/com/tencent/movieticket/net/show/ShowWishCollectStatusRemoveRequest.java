/*
 * Builds the form for removing a status of a given type from an item. The constructor fills ids,
 * type, timestamp and sign, and getFormsObject returns that form.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowWishCollectStatusRemoveRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowWishCollectStatusRemoveRequest(String itemId, String unionId, String type) {

        forms.itemId = itemId;
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();
        // The timestamp must be assigned before this line because the sign is computed from it;
        // type is set afterwards and is not part of the sign.
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "YOUR_SIGN_SECRET");
        forms.type = type;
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
        public String type;
    }

}
