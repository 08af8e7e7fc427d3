/*
 * Builds a signed form naming one order for a user. The constructor stamps a timestamp, then signs
 * over it.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowOrderCancelRequest extends BaseShowCacheRequest {
    private transient Forms forms = new Forms();

    public ShowOrderCancelRequest(String unionId, String orderNo) {
        this.forms.orderNo = orderNo;
        this.forms.unionId = unionId;
        // The timestamp must be set before the sign, because the sign is computed from it.
        this.forms.timestamp = CommonUtil.createTimestamp();
        // The signed text is the timestamp, then unionId, then a fixed suffix; orderNo is not part
        // of it. A null unionId is joined as the text null.
        this.forms.sign = CommonUtil.createSign((this.forms.timestamp + unionId) + "YOUR_SIGN_SALT");
    }

    public Object getFormsObject() {
        return this.forms;
    }

    private class Forms {
        String orderNo;
        String sign;
        String timestamp;
        String unionId;

        private Forms() {
        }
    }
}
