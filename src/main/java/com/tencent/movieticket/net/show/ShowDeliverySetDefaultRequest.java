/*
 * Builds a signed request that marks the address with the given id as the default, using the same
 * fields as the delete request.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowDeliverySetDefaultRequest extends BaseShowCacheRequest {

    private transient Forms forms;

    public ShowDeliverySetDefaultRequest(String unionId, String id) {
        forms = new Forms();
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();      //当前时间

        //sign为（当前时间戳 + unionId + 签名密钥）的签名值
        String str = forms.timestamp + "";
        str += unionId;
        str += "YOUR_SHOW_SIGN_KEY";
        forms.sign = CommonUtil.createSign(str);

        // The id goes out under the JSON key id and is not covered by the sign.
        forms.id = id;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String unionId;
        String timestamp;
        String sign;
        String id;
    }
}
