/*
 * Builds the form for a request about one item. The constructor fills the item id and union id, a
 * fresh timestamp, and a sign made from the timestamp, the union id and a fixed suffix.
 * getFormsObject then returns that form.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowWishCollectRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowWishCollectRequest(String itemId, String unionId) {

        forms.itemId = itemId;
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "YOUR_SIGN_SECRET");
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
