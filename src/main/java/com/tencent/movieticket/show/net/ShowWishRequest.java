/*
 * Builds a signed query for one list type, TYPE_COLLECT or TYPE_WISH, for the current user.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowWishRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();
    public static final String TYPE_COLLECT = "collect";
    public static final String TYPE_WISH ="wish";

    public ShowWishRequest(String type) {
        forms.type = type;
        // unionId is not a parameter here; it is the inherited field, read as it stands when this
        // constructor body runs after the superclass constructor.
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();
        forms.sign = CommonUtil
                .createSign(forms.timestamp + unionId + "APP_SECRET_PLACEHOLDER");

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
