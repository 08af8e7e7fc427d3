/*
 * Builds a form that lists items by type, where the type is one of the two constants. The union id
 * comes from the inherited request state rather than from a parameter.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowWishRequest extends BaseShowCacheRequest {

    public static final String TYPE_WISH = "wish";

    public static final String TYPE_COLLECT = "collect";

    private transient Forms forms = new Forms();

    public ShowWishRequest(String type) {

        forms.type = type;
        // unionId is not a constructor parameter, so this reads an inherited field, with whatever
        // value it holds once the superclass constructor has run.
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "YOUR_SIGN_SECRET");
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        public String type;
        public String unionId;
        public String timestamp;
        public String sign;
    }

}
