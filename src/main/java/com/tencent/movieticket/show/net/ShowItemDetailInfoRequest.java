/*
 * Sends a single onlineId in its Forms holder to request one show item's details; getFormsObject
 * returns that holder.
 */
package com.tencent.movieticket.show.net;

/**
 * 查询演出项目详情的request
 */
public class ShowItemDetailInfoRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowItemDetailInfoRequest(String onlineId) {
        forms.onlineId = onlineId;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String onlineId;
    }

}
