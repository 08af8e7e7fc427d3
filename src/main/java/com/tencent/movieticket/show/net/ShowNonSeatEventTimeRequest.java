/*
 * Sends one onlineId to query screening times and prices for a non-seat show; the Forms holder is
 * returned by getFormsObject.
 */
package com.tencent.movieticket.show.net;

public class ShowNonSeatEventTimeRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowNonSeatEventTimeRequest(String onlineId) {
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
