/*
 * Builds a signed, paged query for a user's list of one type, TYPE_COOLECT or TYPE_WISH. Sort
 * direction and sort field are set after construction and change the same object getFormsObject
 * returns.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.util.CommonUtil;

public class ShowSeenListRequest extends BaseShowCacheRequest {

    public static final String TYPE_COOLECT = "collect";
    public static final String TYPE_WISH = "wish";
    private transient Forms forms = new Forms();

    public ShowSeenListRequest(final int pageNum, final String unionId,
                               final String type) {
        forms.pageNum = pageNum;
        forms.unionId = unionId;
        // The timestamp is created first because the sign is computed over it, then unionId, then
        // a fixed string; a null unionId joins in as the text "null".
        forms.timestamp = CommonUtil.createTimestamp();
        forms.sign = CommonUtil.createSign(forms.timestamp + unionId
                + "APP_SECRET_PLACEHOLDER");
        // Page size is fixed at 10 for every request; the caller picks only the page number.
        forms.pageSize = 10;
        forms.type = type;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    public void setSort(final String sort) {
        forms.sort = sort;
    }

    public void setSortType(final int sortFiled) {
        forms.sortFiled = sortFiled;
    }

    private class Forms {
        int pageNum;
        String unionId;
        String sign;
        String timestamp;
        int pageSize;
        String type;
        int sortFiled;
        String sort;


    }
}
