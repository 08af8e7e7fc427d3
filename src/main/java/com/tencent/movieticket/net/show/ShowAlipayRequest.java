/*
 * Builds the body for an Alipay payment on an order. The constructor fills Forms with the order
 * number, unionId, a timestamp and a sign, and paymentType is fixed to "alipay".
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowAlipayRequest extends BaseShowCacheRequest {

    private transient Forms forms;

    public ShowAlipayRequest(String orderNO, String unionId) {
        forms = new Forms();
        forms.orderNo = orderNO;

        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();      //当前时间

        //sign为（当前时间戳 + unionId + 签名密钥）的签名值
        String str = forms.timestamp + "";
        str += unionId;
        str += "YOUR_SHOW_SIGN_KEY";
        // The sign covers only the timestamp and unionId plus the key, not orderNo.
        forms.sign = CommonUtil.createSign(str);
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String orderNo;
        String paymentType = "alipay";
        String unionId;
        String timestamp;
        String sign;
    }
}
