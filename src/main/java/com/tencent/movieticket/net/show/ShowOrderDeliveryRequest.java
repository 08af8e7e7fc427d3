/*
 * Builds a signed form naming one order by its id. The constructor fills the form, stamps a
 * timestamp and signs before getFormsObject hands it out.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowOrderDeliveryRequest extends BaseShowCacheRequest {
    private transient Forms forms = new Forms();

    public ShowOrderDeliveryRequest(String orderId) {
        this.forms.orderId = orderId;
        this.forms.unionId = unionId;
        this.forms.timestamp = CommonUtil.createTimestamp();
        // The timestamp is set on the line before because the sign is built from it. orderId plays
        // no part in the sign.
        this.forms.sign = CommonUtil.createSign((this.forms.timestamp + unionId) + "YOUR_SIGN_SALT");
    }

    public Object getFormsObject() {
        return this.forms;
    }

    private class Forms {
        public String orderId;
        public String sign;
        public String timestamp;
        public String unionId;

        private Forms() {
        }
    }
}
