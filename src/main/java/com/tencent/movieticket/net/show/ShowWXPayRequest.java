/*
 * Builds a signed form naming an order for a user, which getFormsObject returns for sending.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowWXPayRequest extends BaseShowCacheRequest {
    private transient Forms forms;

    public ShowWXPayRequest(String orderNo, String unionId) {
        this.forms = new Forms();
        this.forms.orderNo = orderNo;
        this.forms.unionId = unionId;
        this.forms.timestamp = CommonUtil.createTimestamp();
        // The sign is computed from the timestamp set just above, then unionId, then a fixed
        // suffix. orderNo is not included.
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
