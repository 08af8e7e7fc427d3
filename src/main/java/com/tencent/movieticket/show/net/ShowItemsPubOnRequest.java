package com.tencent.movieticket.show.net;

public class ShowItemsPubOnRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    /**
     * Sends only the online id; no sign or user id is attached.
     */
    public ShowItemsPubOnRequest(String onlineId) {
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
