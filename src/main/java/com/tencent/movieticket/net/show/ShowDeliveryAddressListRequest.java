/*
 * Builds a signed request for a user's delivery address list, carrying only unionId, timestamp and
 * sign.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

/**
 * 地址列表请求
 */
public class ShowDeliveryAddressListRequest extends BaseShowCacheRequest {

    private transient Forms forms;

    /**
     * The timestamp is taken at construction, so an instance built long before it is sent carries
     * that earlier time.
     */
    public ShowDeliveryAddressListRequest(String unionId) {
        forms = new Forms();
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();      //当前时间

        //sign为（当前时间戳 + unionId + 签名密钥）的签名值
        String str = forms.timestamp + "";
        str += unionId;
        str += "YOUR_SHOW_SIGN_KEY";
        forms.sign = CommonUtil.createSign(str);
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String unionId;
        String timestamp;
        String sign;
    }
}
