/*
 * Builds an unsigned detail query whose only field is onlineId; with a null onlineId, Gson's
 * default settings leave the key out.
 */
package com.tencent.movieticket.net.show;

/* 演出详情页 */
public class ShowItemDetailInfoRequest extends BaseShowCacheRequest {

    private transient Forms forms;

    public ShowItemDetailInfoRequest(String onlineId) {
        forms = new Forms();
        forms.onlineId = onlineId;

    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String onlineId;        //需传入onlineId
    }
}
