/*
 * Builds a signed form for one page of a user's list of a given type. Sort is optional and is set
 * afterwards through setSortType.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowSeenListRequest extends BaseShowCacheRequest {
    /**
     * Constants that callers can pass as the type argument. The constructor does not check type
     * against them.
     */
    public static final String TYPE_COOLECT = "collect";
    public static final String TYPE_WISH = "wish";
    private transient Forms forms = new Forms();

    public ShowSeenListRequest(int pageNum, String unionId, String type) {
        this.forms.pageNum = pageNum;
        this.forms.unionId = unionId;
        this.forms.timestamp = CommonUtil.createTimestamp();
        this.forms.sign = CommonUtil.createSign((this.forms.timestamp + unionId) + "YOUR_SIGN_SALT");
        // Page size is fixed at 10. sort stays null unless setSortType is called before the form
        // is sent.
        this.forms.pageSize = 10;
        this.forms.type = type;
    }

    public Object getFormsObject() {
        return this.forms;
    }

    public void setSortType(String sortType) {
        this.forms.sort = sortType;
    }

    private class Forms {
        int pageNum;
        int pageSize;
        String sign;
        String sort;
        String timestamp;
        String type;
        String unionId;

    }
}
