/*
 * Records an out-of-stock registration for a mobile number against a price, item and show id; all
 * four strings go unchanged into the Forms holder.
 */
package com.tencent.movieticket.show.net;

public class ShowRecordOutStockRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowRecordOutStockRequest(String mobile, String priceId, String itemId, String showId) {
        forms.mobile = mobile;
        forms.priceId = priceId;
        forms.itemId = itemId;
        forms.showId = showId;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String mobile;
        String priceId;
        String itemId;
        String showId;
    }
}
