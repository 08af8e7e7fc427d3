/*
 * Builds the signed form for querying an item's sections; the two flags set to 1 ask the server to
 * include prices and an H5 seat URL.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

/*
* 查询分区信息的request
* */
public class ShowItemSectionRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowItemSectionRequest(String onlineId, String unionId) {
        forms.onlineId = onlineId;
        forms.timestamp = CommonUtil.createTimestamp();
        forms.unionId = unionId;
        forms.withH5SeatUrl = 1;
        forms.withPrice = 1;
        // The sign depends on timestamp, so it is computed only after timestamp has been assigned
        // above.
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "SIGN_KEY_PLACEHOLDER");
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }


    private class Forms {
        String onlineId;
        String unionId;
        String sign;
        String timestamp;
        int withPrice;
        int withH5SeatUrl;
    }

}
