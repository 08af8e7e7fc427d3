/*
 * Builds the signed, paged form for listing a user's orders, with page size fixed at
 * TEMP_PAGE_SIZE, status at -1 and needCode at 1.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

/**
 * 查询演出订单列表的request
 */
public class ShowOrderListRequest extends BaseShowCacheRequest {
    /**
     * Every page asks for 50 orders; only pageNum varies between calls.
     */
    private static final int TEMP_PAGE_SIZE = 50;

    private transient Forms forms = new Forms();

    public ShowOrderListRequest(int pageNum, String unionId) {
        forms.pageNum = pageNum;
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();
        // Timestamp is assigned before the sign, which is derived from it together with unionId.
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId + "SIGN_KEY_PLACEHOLDER");
        forms.pageSize = TEMP_PAGE_SIZE;
        forms.status = -1;
        forms.needCode = 1;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }


    private class Forms {
        int pageNum;
        String unionId;
        String sign;
        String timestamp;
        int pageSize;
        int status;
        int needCode;
    }

}
