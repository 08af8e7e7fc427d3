/*
 * Builds a signed form for one page of a user's orders. The constructor fixes the page size,
 * status and needCode.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowOrderListRequest extends BaseShowCacheRequest {
    private static final int TEMP_PAGE_SIZE = 50;
    private transient Forms forms = new Forms();

    public ShowOrderListRequest(int pageNum, String unionId) {
        this.forms.pageNum = pageNum;
        this.forms.unionId = unionId;
        this.forms.timestamp = CommonUtil.createTimestamp();
        this.forms.sign = CommonUtil.createSign((this.forms.timestamp + unionId) + "YOUR_SIGN_SALT");
        // Page size is fixed at 50, and the caller picks only pageNum. status -1 and needCode 1
        // likewise cannot be changed after construction.
        this.forms.pageSize = 50;
        this.forms.status = -1;
        this.forms.needCode = 1;
    }

    public Object getFormsObject() {
        return this.forms;
    }

    private class Forms {
        int needCode;
        int pageNum;
        int pageSize;
        String sign;
        int status;
        String timestamp;
        String unionId;
        
    }
}
