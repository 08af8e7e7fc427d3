/*
 * Builds a signed form asking for one order's detail. The constructor fills orderNo and unionId,
 * stamps a timestamp and signs.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowOrderDetailRequest extends BaseShowCacheRequest {
    private transient Forms forms = new Forms();

    public ShowOrderDetailRequest(String unionId, String orderId) {
        // The orderId argument is sent under the orderNo field.
        this.forms.orderNo = orderId;
        this.forms.unionId = unionId;
        this.forms.timestamp = CommonUtil.createTimestamp();
        // The sign input is the timestamp plus unionId plus a fixed suffix, so the timestamp line
        // must come first.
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
