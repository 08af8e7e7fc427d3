/*
 * Sends a pid and subPid pair to fetch show item types; both are stored unchanged in the Forms
 * holder that getFormsObject returns.
 */
package com.tencent.movieticket.show.net;

/**
 * 查询演出项目类型的request
 */
public class ShowItemTypeRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowItemTypeRequest(String pid, String subPid) {
        forms.pid = pid;
        forms.subPid = subPid;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String pid;
        String subPid;
    }

}
