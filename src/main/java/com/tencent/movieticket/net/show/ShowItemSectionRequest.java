/*
 * Builds a signed request for a show's sections, with withH5SeatUrl and withPrice both set to 1.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowItemSectionRequest extends BaseShowCacheRequest {

    private transient Forms forms;

    public ShowItemSectionRequest(String onlineId, String unionId) {
        forms = new Forms();
        forms.onlineId = onlineId;
        forms.timestamp = CommonUtil.createTimestamp();      //当前时间
        forms.unionId = unionId;
        // These flags are ints, so they go out as 1 rather than true; if they were left unset, 0
        // would be sent.
        forms.withH5SeatUrl = 1;

        forms.withPrice = 1;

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
        String onlineId;
        int withH5SeatUrl;
        int withPrice;
        String timestamp;
        String sign;
        String unionId;
    }
}
