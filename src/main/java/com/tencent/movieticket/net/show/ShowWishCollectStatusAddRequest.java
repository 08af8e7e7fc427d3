/*
 * Builds the form for adding a status to an item. The constructor fills the item id, union id,
 * type and rate, and adds a timestamp and a sign. getFormsObject returns the same Forms instance
 * the constructor filled.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowWishCollectStatusAddRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowWishCollectStatusAddRequest(String itemId, String unionId, String type, String rate) {

        forms.itemId = itemId;
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();
        // The sign covers only the timestamp, the unionId and the fixed suffix, so itemId, type
        // and rate do not affect it; a null unionId concatenates as the text "null".
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "YOUR_SIGN_SECRET");
        forms.type = type;
        forms.rate = rate;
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
        public String rate;
    }

}
